/*
 * Holds a single-input processor's renderer, queued snapshot requests, outputs keyed by
 * OutputSurface and two counters; frame callbacks only increment frames, and SurfaceResultListener
 * lowers inputCount when an input is released.
 */
package effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** A surface processor: input surfaces in, frames drawn by its renderer to its output surfaces. */
public class GlSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final GlRenderer renderer = new GlRenderer();
    public final List<PendingSnapshot> pendingSnapshots = new ArrayList<>();
    /**
     * LinkedHashMap keeps the outputs in the order they were put.
     */
    public final Map<OutputSurface, Surface> outputSurfaces = new LinkedHashMap<>();
    public final Executor executor;
    public final Handler glHandler;
    public int inputCount;
    public int frames;

    public GlSurfaceProcessor(Handler glHandler) {
        this.glHandler = glHandler;
        this.executor = glHandler::post;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frames++;
    }
}
