package io.reactivex.rxjava3.exceptions;

import android.util.Log;

/**
 * The app's logger, called from nearly every file: info, error, debug and warn lines through
 * android.util.Log.
 */
public final class a_2 {
    private a_2() {
    }

    /** Info. */
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** Error. */
    public static void j(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** Error with its cause. */
    public static void k(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /** Debug. */
    public static void m(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** Warning. */
    public static void u(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /** Warning with its cause. */
    public static void v(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }
}
