package com.google.android.gms.internal.mlkit_vision_common;

import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.m;

/** Makes a future and hands its completer to the resolver; a resolver that throws fails the future. */
public final class z5_2 {
    private z5_2() {
    }

    public static m a(k_2 resolver) {
        m future = new m();
        j_2 completer = new j_2(future);
        try {
            resolver.n(completer);
        } catch (Exception e) {
            completer.c(e);
        }
        return future;
    }
}
