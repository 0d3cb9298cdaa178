package androidx.camera.camera2.internal;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runnable by kind; kind 1 marks a Multiplexer session timer (kind 1) as expired. */
public final class f0_2 implements Runnable {
    public final Object a;
    public final int b;

    public f0_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        ((AtomicBoolean) ((app.gc.Multiplexer) a).extra).set(true);
    }
}
