package clock;

/** The device clock's offset from server time, read under lock; initialized once it is known. */
public final class ElapsedClock {
    public static final Object lock = new Object();
    public static boolean initialized;
    public static long offsetMs;

    private ElapsedClock() {
    }
}
