package androidx.camera.core;

/** String building helpers. */
public final class t_2 {
    private t_2() {
    }

    /** Appends text and a closing character, and returns the whole string. */
    public static String m(StringBuilder builder, String text, char end) {
        return builder.append(text).append(end).toString();
    }

    /** A builder that starts with text. */
    public static StringBuilder o(String text) {
        return new StringBuilder(text);
    }
}
