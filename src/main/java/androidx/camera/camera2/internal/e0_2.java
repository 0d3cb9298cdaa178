package androidx.camera.camera2.internal;

/** A capture session's deferred release: a() releases it once (released tells whether it was). */
public class e0_2 {
    public volatile boolean released;

    public void a() {
        released = true;
    }
}
