package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Executor;

/** A queued runnable with the executor it is to run on. */
public final class p_2 {
    public final Executor a;
    public final Runnable b;

    public p_2(Runnable runnable, Executor executor) {
        this.a = executor;
        this.b = runnable;
    }
}
