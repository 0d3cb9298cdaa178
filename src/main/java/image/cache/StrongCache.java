/*
 * Declares lookup, sized insertion, removal, trimming and clearing of the memory cache's strongly
 * held entries, keyed by CacheKey.
 */
package image.cache;

import coil3.l_2;

import java.util.Map;

/** The memory cache's strongly held part. */
public interface StrongCache {
    CacheValue get(CacheKey key);

    void put(CacheKey key, l_2 image, Map<String, String> extras, long size);

    boolean remove(CacheKey key);

    long size();

    void trimToSize(long size);

    void clear();
}
