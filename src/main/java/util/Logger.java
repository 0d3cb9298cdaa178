/*
 * Writes each message at Android's warning level under the caller's tag.
 */
package util;

import android.util.Log;

/** The player's warning log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
