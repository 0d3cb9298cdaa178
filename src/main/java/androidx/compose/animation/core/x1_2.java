package androidx.compose.animation.core;

import cache.WeakCache;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import memory.CacheEntry;

/**
 * The LRU map behind the strong memory cache: a is the size limit, b the current size, c the
 * access-ordered map and d the owner (a ForegroundService of kind 11, whose first is the weak cache
 * that evicted entries go to).
 */
public final class x1_2 {
    public long a;
    public long b;
    public Object c;
    public Object d;

    /** The current size. */
    public long c() {
        return b;
    }

    /** The size of one entry. */
    public long j(Object key, Object value) {
        return ((CacheEntry) value).size;
    }

    /** An entry left the map (replaced when newValue is set): it stays reachable weakly. */
    public void b(Object key, Object oldValue, Object newValue) {
        CacheEntry entry = (CacheEntry) oldValue;
        WeakCache weak = (WeakCache) ((app.gc.ForegroundService) d).first;
        weak.set((image.cache.CacheKey) key, entry.image, entry.extras, entry.size);
    }

    /** Evicts least recently used entries until the size is at most max; -1 evicts all. */
    @SuppressWarnings("unchecked")
    public void n(long max) {
        LinkedHashMap<Object, Object> map = (LinkedHashMap<Object, Object>) c;
        Iterator<Map.Entry<Object, Object>> it = map.entrySet().iterator();
        while (b > max && it.hasNext()) {
            Map.Entry<Object, Object> eldest = it.next();
            it.remove();
            b -= j(eldest.getKey(), eldest.getValue());
            b(eldest.getKey(), eldest.getValue(), null);
        }
    }
}
