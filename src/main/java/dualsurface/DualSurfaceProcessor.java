/*
 * Holds a two-input processor's renderer, its outputs keyed by OutputSurface, both input textures
 * and two counters; the constructor wraps the GL handler as an executor, and each frame callback
 * only increments frames.
 */
package dualsurface;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import effects.OutputSurface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** A processor of two inputs (primary and secondary camera) drawn into its outputs. */
public class DualSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final DualRenderer renderer = new DualRenderer();
    public final Map<OutputSurface, Surface> outputSurfaces = new LinkedHashMap<>();
    public final Executor executor;
    public final Handler glHandler;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public int inputCount;
    public int frames;

    public DualSurfaceProcessor(Handler glHandler) {
        this.glHandler = glHandler;
        // Runnables given to executor are posted to glHandler, so they run on its thread in the
        // order posted.
        this.executor = glHandler::post;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frames++;
    }
}
