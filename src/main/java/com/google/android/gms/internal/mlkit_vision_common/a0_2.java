package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

/** Debug log with a format, under "TransportRuntime." + tag. */
public final class a0_2 {
    private a0_2() {
    }

    public static void a(String tag, String format, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }
}
