package kotlin.text;

/** The app's text helpers. */
public final class i_2 {
    private i_2() {
    }

    /** Whether the text is empty or only whitespace. */
    public static boolean D(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
