package callbacks;

import androidx.camera.core.CameraRegistry;
import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.k_2;

/** Kind 6: keeps the completer of the camera registry's release. */
public final class ResolverCallback implements k_2<Object> {
    private final Object owner;
    private final int kind;

    public ResolverCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object n(j_2<Object> completer) {
        CameraRegistry registry = (CameraRegistry) owner;
        synchronized (registry.lock) {
            registry.releaseCompleter = completer;
        }
        return "CameraRepository-deinit";
    }
}
