package com.google.android.gms.internal.mlkit_vision_common;

import java.util.concurrent.Executor;

/** Executors: d() runs each task at once on the calling thread. */
public final class q_2 {
    private static final Executor DIRECT = Runnable::run;

    private q_2() {}

    public static Executor d() {
        return DIRECT;
    }
}
