package kotlin.text;

/** The app's string helpers. */
public final class p_2 {
    private p_2() {
    }

    /** Equal ignoring case; two nulls are equal. */
    public static boolean i(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Every occurrence of target replaced. */
    public static String o(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
