package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * A request for an input surface: b its size, f whether it is the primary one; b(surface, e, l)
 * provides the surface (l hears when it is done with, as a SurfaceRequest.Result), c(e, r) adds a cancellation
 * listener; a() whether it is answered, d() says no surface will come (true if none had been given), k completes when the
 * requester should ask again for a new surface.
 */
public class s2_2 {
    public final Size b;
    public final boolean f;
    public Surface surface;
    public final androidx.concurrent.futures.FutureCompleter<Object> k = new androidx.concurrent.futures.FutureCompleter<>(new androidx.concurrent.futures.m<>());
    public boolean willNotProvide;
    private Executor resultExecutor;
    private Consumer<Object> resultListener;
    private Executor cancelExecutor;
    private Runnable cancelListener;

    public s2_2(Size size, boolean primary) {
        this.b = size;
        this.f = primary;
    }

    public void b(Surface surface, Executor executor, Consumer<Object> listener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = listener;
    }

    public void c(Executor executor, Runnable listener) {
        this.cancelExecutor = executor;
        this.cancelListener = listener;
    }

    /** The camera is done with the surface: the provider hears it. */
    public void release() {
        if (resultListener != null) {
            resultExecutor.execute(() -> resultListener.accept(SurfaceRequest.Result.of(SurfaceRequest.Result.RESULT_SURFACE_USED_SUCCESSFULLY, surface)));
        }
    }

    /** Whether the request is answered: a surface given, or none to come. */
    public boolean a() {
        return surface != null || willNotProvide;
    }

    /** No surface will be provided: true if none had been. */
    public boolean d() {
        if (surface != null || willNotProvide) {
            return false;
        }
        willNotProvide = true;
        return true;
    }

    /** The request is cancelled before use. */
    public void cancel() {
        if (cancelListener != null) {
            cancelExecutor.execute(cancelListener);
        }
    }
}
