package dualsurface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

/** The camera is done with one of the dual processor's inputs: its texture and surface are released. */
public class DualSurfaceReleaseListener implements Consumer<Object> {
    private final DualSurfaceProcessor processor;
    private final SurfaceTexture texture;
    private final Surface surface;

    public DualSurfaceReleaseListener(DualSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        processor.inputCount--;
    }
}
