/*
 * Writes player errors to the Android log at error level, with the throwable's stack trace.
 */
package playback;

import android.util.Log;

/** The player's error log. */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
