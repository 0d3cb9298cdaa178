package com.google.android.gms.internal.mlkit_vision_common;

import kotlin.coroutines.CoroutineContext;

/** Coroutine context helpers. */
public final class v5_2 {
    private v5_2() {
    }

    /** The two contexts joined (b's elements win). */
    public static CoroutineContext c(CoroutineContext a, CoroutineContext b) {
        return a.plus(b);
    }
}
