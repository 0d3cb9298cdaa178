/*
 * Throws IllegalArgumentException carrying the message when the condition is false, and otherwise
 * does nothing.
 */
package validation;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
