package memory;

import coil3.l_2;
import java.util.Map;

/** An image kept in the strong memory cache, with its extras and size. */
public final class CacheEntry {
    public final l_2 image;
    public final Map<?, ?> extras;
    public final long size;

    public CacheEntry(l_2 image, Map<?, ?> extras, long size) {
        this.image = image;
        this.extras = extras;
        this.size = size;
    }
}
