package imagecache

import coil3.request.k_2

/** Makes the memory-cache key for a request's data, or null when it makes none. */
internal interface CacheKeyResolver {
    fun key(data: Any, options: k_2): String?
}
