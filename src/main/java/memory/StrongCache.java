package memory;

import coil3.l_2;
import image.cache.CacheKey;
import image.cache.CacheValue;
import java.util.Map;

/** A memory cache that holds its images strongly up to a size limit. */
public interface StrongCache {
    long size();

    CacheValue lookup(CacheKey key);

    void store(CacheKey key, l_2 image, Map<?, ?> extras, long size);

    void clear();

    boolean remove(CacheKey key);

    void trimToSize(long max);
}
