package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

/** Reports a caught exception to the log. */
public final class a8_2 {
    private a8_2() {
    }

    public static void d(Throwable error) {
        Log.w("a8_2", "caught", error);
    }
}
