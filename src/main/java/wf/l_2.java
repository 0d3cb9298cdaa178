/*
 * Returns the reference unchanged, or throws NullPointerException when it is null.
 */
package wf;

/** Checks. */
public final class l_2 {
    private l_2() {
    }

    public static <T> T e(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
