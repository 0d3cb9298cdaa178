/*
 * Builds a cache key for file-scheme or scheme-less data that has a path, by appending the file's
 * last-modified time, so editing the file changes the key.
 */
package imagecache

import okio.Path.Companion.toPath

import coil3.o
import coil3.request.f
import coil3.request.k_2
import coil3.s_2
import coil3.util.l_2

/** Sets the cache key for local file Uris. */
internal class FileCacheKeyResolver : CacheKeyResolver {

    override fun key(data: Any, options: k_2): String? {
        data as s_2
        val scheme = data.c
        // A null scheme passes, so plain paths are keyed too, while any other scheme returns null.
        if (scheme != null && scheme != "file") return null
        if (data.e == null) return null
        l_2.a
        // Skip `file:///android_asset/` Uris.
        if (data.c == "file" && o.f(data).firstOrNull() == "android_asset") return null
        if (!(o.d(options, f.b) as Boolean)) return null

        val path = o.e(data) ?: return null
        val metadata = options.f.metadata(path.toPath())
        val lastModifiedAtMillis = metadata.lastModifiedAtMillis
        return "$data-$lastModifiedAtMillis"
    }
}
