package app.diagnostics;

import android.util.Log;

/** The app's diagnostic log: one line under a tag. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
