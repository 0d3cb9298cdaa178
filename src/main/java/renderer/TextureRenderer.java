package renderer;

import androidx.camera.core.DynamicRange;

import android.os.Handler;

import effects.GlSurfaceProcessor;

/**
 * The surface processor (GlSurfaceProcessor) under the name that camera core's DispatchRunnable
 * kind 6 casts to: delegate.process(dynamicRange) sets up its renderer on the calling GL thread.
 */
public class TextureRenderer extends GlSurfaceProcessor {
    public final Delegate delegate = new Delegate();

    public TextureRenderer(Handler glHandler) {
        super(glHandler);
    }

    public final class Delegate {
        /** Texture 1 is the input. */
        public void process(DynamicRange dynamicRange) {
            renderer.init(1);
        }
    }
}
