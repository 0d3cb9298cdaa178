/*
 * Joins two strings by plain concatenation; a null part becomes the text "null".
 */
package unnamed;

/** String joining helper. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
