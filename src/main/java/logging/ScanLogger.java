/*
 * Writes beacon scan lines straight to android.util.Log at info or debug level.
 */
package logging;

import android.util.Log;

/** The beacon scan's log. */
public final class ScanLogger {
    private ScanLogger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
