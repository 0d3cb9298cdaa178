package androidx.camera.core;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.m;

/** CameraX's cameras by id: active ones, those being released, and the future of the release of all. */
public final class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, Camera> active = new LinkedHashMap<>();
    public final Set<Camera> pendingRelease = new HashSet<>();
    public m<Object> releaseFuture;
    public FutureCompleter<Object> releaseCompleter;

    /** A camera that can be released. */
    public interface Camera {
        m<Object> release();
    }
}
