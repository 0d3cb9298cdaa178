package androidx.camera.core;

/** String building helpers. */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends text and a closing character, and returns the whole string. */
    public static String appendAndBuild(StringBuilder builder, String text, char end) {
        return builder.append(text).append(end).toString();
    }

    /** A builder that starts with text. */
    public static StringBuilder startingWith(String text) {
        return new StringBuilder(text);
    }
}
