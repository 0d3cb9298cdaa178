/*
 * Static wrappers over android.util.Log at debug, warning and error levels; each passes its tag
 * and message straight through.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

/** Transport log lines: debug, warning and error. */
public final class TransportLog {
    private TransportLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
