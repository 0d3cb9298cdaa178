package androidx.camera.camera2.internal;

/** A capture session's deferred close: a() closes it once (closed tells whether it was). */
public class d0_2 {
    public volatile boolean closed;

    public void a() {
        closed = true;
    }
}
