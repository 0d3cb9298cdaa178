package androidx.camera.camera2.internal;

import java.util.concurrent.ScheduledExecutorService;

/** The camera's executors: d the scheduled one. */
public class k0_2 {
    public final ScheduledExecutorService d;

    public k0_2(ScheduledExecutorService d) {
        this.d = d;
    }
}
