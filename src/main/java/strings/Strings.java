package strings;

/** String concatenation helper. */
public final class Strings {
    private Strings() {}

    /**
     * Joins the parts in order; no parts gives "", and a null part is appended as "null".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
