/*
 * Puts the prefix before the value's string form, so m(7, "n=") gives "n=7".
 */
package unnamed;

/** String helpers. */
public final class e {
    private e() {
    }

    public static String m(Object value, String prefix) {
        return prefix + value;
    }
}
