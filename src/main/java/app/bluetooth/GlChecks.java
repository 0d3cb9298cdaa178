package app.bluetooth;

import java.util.concurrent.atomic.AtomicBoolean;

/** State checks of a GL renderer: its initialized flag and its GL thread. */
public final class GlChecks {
    private GlChecks() {
    }

    public static void checkFlag(AtomicBoolean flag, boolean expected) {
        if (flag.get() != expected) {
            throw new IllegalStateException(expected ? "The renderer is not initialized." : "The renderer is initialized.");
        }
    }

    public static void checkThread(Thread thread) {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Not on the GL thread.");
        }
    }
}
