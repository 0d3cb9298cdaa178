package com.google.android.gms.internal.mlkit_vision_common;

import android.os.Looper;

/** Thread checks. */
public final class p_2 {
    private p_2() {
    }

    /** Throws unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
