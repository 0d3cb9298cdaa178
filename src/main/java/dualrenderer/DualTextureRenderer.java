package dualrenderer;

import androidx.camera.core.DynamicRange;

import android.os.Handler;

import dualsurface.DualSurfaceProcessor;

/**
 * The dual surface processor under the name that camera core's DispatchRunnable kind 8 casts to:
 * delegate.process(dynamicRange) sets up its renderer (textures 1 and 2) on the calling GL thread.
 */
public class DualTextureRenderer extends DualSurfaceProcessor {
    public final Delegate delegate = new Delegate();

    public DualTextureRenderer(Handler glHandler) {
        super(glHandler);
    }

    public final class Delegate {
        public void process(DynamicRange dynamicRange) {
            renderer.init(1, 2);
        }
    }
}
