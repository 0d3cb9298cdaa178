package effects;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** A processor's output: obtainSurface hands its surface and keeps the close listener. */
public class OutputSurface {
    private final Surface surface;
    private Executor executor;
    private Consumer<Object> closeListener;

    public OutputSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface obtainSurface(Executor executor, Consumer<Object> listener) {
        this.executor = executor;
        this.closeListener = listener;
        return surface;
    }

    /** The consumer asks to close the output: the listener hears a close event. */
    public void requestClose() {
        if (closeListener != null) {
            executor.execute(() -> closeListener.accept(new androidx.camera.core.j_2(this)));
        }
    }
}
