package logging;

import android.util.Log;

/** The beacon scanner's log: verbose switches the per-packet lines on. */
public final class BeaconLog {
    public static boolean verbose;

    private BeaconLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** The message formatted with its arguments (String.format). */
    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(Throwable t, String tag, String message) {
        Log.e(tag, message, t);
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
