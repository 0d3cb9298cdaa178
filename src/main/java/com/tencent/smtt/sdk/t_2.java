package com.tencent.smtt.sdk;

import android.os.Handler;
import android.os.Looper;

/** A main-thread Handler that serves an owner; kind tells which owner it serves. */
public final class t_2 extends Handler {
    public final Object owner;
    public final int kind;

    public t_2(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    /** The same on another looper (AiManager, kind 3, runs its timeouts on its own thread). */
    public t_2(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }
}
