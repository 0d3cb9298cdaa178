package androidx.camera.camera2.internal;

/** A capture session: b its executors (k0_2). */
public class e {
    public final Object b;

    public e(Object b) {
        this.b = b;
    }
}
