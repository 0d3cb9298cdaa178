package clock;

/** The device clock's offset from server time, read under lock; initialized once it is known. */
public final class ElapsedClock {
    public static final Object lock = new Object();
    public static boolean initialized;
    public static long offsetMs;

    /** When the app started (elapsed realtime), recorded once under stateLock; initLock serialises the recorders. */
    public static final Object initLock = new Object();
    public static final Object stateLock = new Object();
    public static boolean started;
    public static long startTime;

    public static long elapsedTimeMillis() {
        return android.os.SystemClock.elapsedRealtime();
    }

    private ElapsedClock() {
    }
}
