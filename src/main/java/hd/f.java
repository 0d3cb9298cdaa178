package hd;

/** Preconditions. */
public final class f {
    private f() {
    }

    public static Object c(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
