package com.google.android.gms.internal.mlkit_vision_common;

import kg.g_2;
import kg.n;

/** Task helpers. */
public final class b0_2 {
    private b0_2() {
    }

    /** A task already completed with result. */
    public static g_2 d(Object result) {
        n task = new n();
        task.i(result);
        return task;
    }
}
