package cache;

import coil3.l_2;
import image.cache.CacheKey;
import image.cache.CacheValue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Keeps images only weakly, for entries that the strong cache let go. */
public final class WeakCache {
    private final Map<CacheKey, WeakReference<CacheValue>> entries = new HashMap<>();

    public synchronized void set(CacheKey key, l_2 image, Map<?, ?> extras, long size) {
        entries.put(key, new WeakReference<>(new CacheValue(image, extras)));
    }
}
