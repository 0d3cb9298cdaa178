package androidx.camera.video.internal.encoder;

import androidx.concurrent.futures.m;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An encoder input buffer: b(us) sets its presentation time, h marks the end of stream, c()
 * submits it, f is set once it is submitted or cancelled, d completes when it is done.
 */
public class t_2 {
    public final AtomicBoolean f = new AtomicBoolean(false);
    public final m<Object> d = new m<>();
    public boolean h;
    public long presentationTimeUs;

    public void b(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public boolean c() {
        if (!f.compareAndSet(false, true)) {
            return false;
        }
        d.complete(null);
        return true;
    }
}
