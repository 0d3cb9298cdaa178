package com.google.android.gms.internal.mlkit_vision_common;

import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.FutureResolver;
import androidx.concurrent.futures.m;

/** Makes a future and hands its completer to the resolver; a resolver that throws fails the future. */
public final class z5_2 {
    private z5_2() {
    }

    public static m a(FutureResolver resolver) {
        m future = new m();
        FutureCompleter completer = new FutureCompleter(future);
        try {
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return future;
    }
}
