/*
 * Stores the completer of a release future in the camera registry, under the registry lock. A
 * later RunnableCallback can then complete it once the last pending camera has been released.
 */
package callbacks;

import androidx.camera.core.CameraRegistry;
import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.FutureResolver;

/** Kind 6: keeps the completer of the camera registry's release. */
public final class ResolverCallback implements FutureResolver<Object> {
    private final Object owner;
    private final int kind;

    public ResolverCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(FutureCompleter<Object> completer) {
        // owner must be a CameraRegistry; any other object fails here with a ClassCastException.
        CameraRegistry registry = (CameraRegistry) owner;
        synchronized (registry.lock) {
            registry.releaseCompleter = completer;
        }
        return "CameraRepository-deinit";
    }
}
