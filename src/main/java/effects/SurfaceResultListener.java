/*
 * Undoes one input of a GlSurfaceProcessor: accept ignores its result, detaches the frame
 * listener, releases texture then surface, and lowers inputCount by one.
 */
package effects;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.s2_2;
import androidx.core.util.Consumer;

/** The camera is done with an input surface: its texture and surface are released. */
public class SurfaceResultListener implements Consumer<Object> {
    private final GlSurfaceProcessor processor;
    private final s2_2 request;
    private final SurfaceTexture texture;
    private final Surface surface;

    public SurfaceResultListener(GlSurfaceProcessor processor, s2_2 request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        // Cleared before release, so the processor's onFrameAvailable is no longer called for this
        // texture.
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        processor.inputCount--;
    }
}
