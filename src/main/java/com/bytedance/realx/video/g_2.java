package com.bytedance.realx.video;

import surface.OutputSurface;

/** Main-thread work of the camera's outputs: kind 4 hands an output (a) its new rotation (b) and target rotation (c). */
public final class g_2 implements Runnable {
    public final Object a;
    public final int b;
    public final int c;
    public final int d;

    public g_2(Object a, int b, int c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = kind;
    }

    @Override
    public void run() {
        ((OutputSurface) a).update(b, c);
    }
}
