package com.google.android.gms.internal.mlkit_vision_common;

import org.dmfs.rfc5545.Instance;

/** Packs local date and time fields into one long, as the calendar metrics return them. */
public abstract class l_2 {
    public static long k(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        return Instance.make(year, month, dayOfMonth, hour, minute, second);
    }

    /** Debug log. */
    public static void a(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    /** Warning log with its cause. */
    public static void b(String tag, String message, Throwable cause) {
        android.util.Log.w(tag, message, cause);
    }

    /** Error log. */
    public static void d(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /** Error log with its cause. */
    public static void e(String tag, String message, Throwable cause) {
        android.util.Log.e(tag, message, cause);
    }

    /** Error log with its cause, for failures reported by another component. */
    public static void o(String tag, String message, Throwable cause) {
        android.util.Log.e(tag, message, cause);
    }
}
