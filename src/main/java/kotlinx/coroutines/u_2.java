package kotlinx.coroutines;

/** Debug helpers. */
public final class u_2 {
    private u_2() {
    }

    /** The object's identity hash in hex, as shown after '@'. */
    public static String o(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
