package kotlinx.coroutines.internal;

/** Checks and settings of the coroutine dispatchers. */
public final class b_2 {
    private b_2() {
    }

    /** Refuses a parallelism below 1. */
    public static void b(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /** The int system property name (at least 1), or defaultValue when unset; mask is unused. */
    public static int m(int defaultValue, int mask, String name) {
        String value = System.getProperty(name);
        if (value == null) return defaultValue;
        int parsed = Integer.parseInt(value.trim());
        if (parsed < 1) {
            throw new IllegalStateException("System property '" + name + "' should be at least 1, but is '" + parsed + "'");
        }
        return parsed;
    }
}
