package androidx.camera.core;

/** CameraX's use-case attachments; e() detaches them all before the cameras are released. */
public final class n_2 {
    public final java.util.List<Object> attached = new java.util.ArrayList<>();

    public void e() {
        synchronized (attached) {
            attached.clear();
        }
    }
}
