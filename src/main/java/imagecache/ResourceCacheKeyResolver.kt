package imagecache

import coil3.request.k_2
import coil3.s_2
import coil3.util.l_2

/** Sets the cache key for Uris; mode 0 only keys `android.resource` Uris. */
internal class ResourceCacheKeyResolver(private val mode: Int) : CacheKeyResolver {
    override fun key(data: Any, options: k_2): String? {
        data as s_2
        // Any nonzero mode returns data.a for every scheme.
        if (mode != 0) return data.a
        if (data.c != "android.resource") return null

        // Add the URI to the key.
        val builder = StringBuilder(data.toString())

        // Add the night-mode bits of uiMode to the key.
        val uiMode = options.a.resources.configuration.uiMode
        l_2.a
        // 0x30 masks the night-mode bits, e.g. uiMode 0x21 adds ":32", so light and dark resources
        // get separate keys.
        builder.append(':').append(uiMode and 0x30)

        return builder.toString()
    }
}
