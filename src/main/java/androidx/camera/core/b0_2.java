package androidx.camera.core;

import java.util.concurrent.Executor;

/** CameraX: its use-case attachments (n_2), camera registry (a) and camera executor (d). */
public class b0_2 {
    public final n_2 n_2 = new n_2();
    public final CameraRegistry a = new CameraRegistry();
    public final Executor d;

    public b0_2(Executor executor) {
        this.d = executor;
    }
}
