package kotlin.text;

import java.util.regex.Pattern;

/**
 * The app's number-text check. Stricter than the stdlib's toFloatOrNull: no surrounding spaces
 * and no hex form.
 */
public final class FloatText {
    private static final Pattern FLOAT = Pattern.compile("[+-]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)[fFdD]?)");

    private FloatText() {
    }

    /** Whether the text is a decimal number (or NaN, Infinity) that Float.parseFloat reads. */
    public static boolean isFloat(String text) {
        return FLOAT.matcher(text).matches();
    }
}
