package y4;

/** MIME type helpers. */
public final class z_2 {
    private z_2() {
    }

    /** Lower case and trimmed; null stays null. */
    public static String n(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(java.util.Locale.ROOT);
    }
}
