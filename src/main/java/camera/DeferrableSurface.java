package camera;

import android.view.Surface;

/** A surface that a capture session uses; close releases it once. */
public class DeferrableSurface {
    public final Surface surface;
    public boolean closed;

    public DeferrableSurface(Surface surface) {
        this.surface = surface;
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            if (surface != null) {
                surface.release();
            }
        }
    }
}
