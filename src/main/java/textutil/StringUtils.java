package textutil;

/** String checks. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        // A string of only whitespace counts as not empty.
        return s == null || s.isEmpty();
    }
}
