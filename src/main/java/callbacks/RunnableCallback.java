/*
 * Removes one released camera from the registry's pending set under the registry lock. When the
 * set becomes empty and a completer is waiting, it completes the release with null and clears the
 * completer and the future.
 */
package callbacks;

import androidx.camera.core.CameraRegistry;

/** Kind 19: a camera finished releasing; when it was the last one, the registry's release completes. */
public final class RunnableCallback implements Runnable {
    private final Object owner;
    private final Object item;
    private final int kind;

    public RunnableCallback(Object owner, Object item, int kind) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        CameraRegistry registry = (CameraRegistry) owner;
        synchronized (registry.lock) {
            registry.pendingRelease.remove(item);
            // An empty set with no completer leaves the state as it is. Clearing the completer and
            // future means a later release needs a new completer.
            if (registry.pendingRelease.isEmpty() && registry.releaseCompleter != null) {
                registry.releaseCompleter.set(null);
                registry.releaseCompleter = null;
                registry.releaseFuture = null;
            }
        }
    }
}
