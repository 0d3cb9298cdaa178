package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

/** Transport log lines: a debug, b warning, c error. */
public final class f7_2 {
    private f7_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    public static void c(String tag, String message) {
        Log.e(tag, message);
    }
}
