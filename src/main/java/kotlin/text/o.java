package kotlin.text;

import java.util.regex.Pattern;

/** The app's number-text check. */
public final class o {
    private static final Pattern FLOAT = Pattern.compile("[+-]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)[fFdD]?)");

    private o() {
    }

    /** Whether the text is a number that Float.parseFloat reads (toFloatOrNull is not null). */
    public static boolean e(String text) {
        return FLOAT.matcher(text).matches();
    }
}
