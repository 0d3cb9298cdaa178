package com.google.android.gms.internal.mlkit_vision_common;

import android.os.Looper;

/** Thread checks. */
public final class p_2 {
    private p_2() {
    }

    /** Runs task on the main thread: at once when called there, else posted to it. */
    public static void d(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** Throws unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
