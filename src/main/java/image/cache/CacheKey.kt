/*
 * Identifies a cache entry by a string key plus an extras map; equality and hash combine both, so
 * keys match only when both are equal.
 */
package image.cache

import coil3.util.g_2

class CacheKey(
    @JvmField val key: String,
    extras: Map<*, *>,
) {

    @JvmField
    val extras: Map<*, *> = g_2.i(extras)

    override fun equals(other: Any?): Boolean {
        return this === other || other is CacheKey && key == other.key && extras == other.extras
    }

    override fun hashCode() = key.hashCode() * 31 + extras.hashCode()

    override fun toString() = "Key(key=$key, extras=$extras)"
}
