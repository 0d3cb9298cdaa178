package weakcache;

import coil3.l_2;
import image.cache.CacheKey;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** The memory cache's weakly held part: an image stays reachable here only while others hold it. */
public class WeakCache {
    private final Map<CacheKey, WeakReference<l_2>> images = new HashMap<>();
    private final Map<CacheKey, Map<String, String>> extrasByKey = new HashMap<>();

    public synchronized void put(CacheKey key, l_2 image, Map<String, String> extras, long size) {
        images.put(key, new WeakReference<>(image));
        extrasByKey.put(key, extras);
    }

    public synchronized l_2 get(CacheKey key) {
        WeakReference<l_2> ref = images.get(key);
        return ref == null ? null : ref.get();
    }
}
