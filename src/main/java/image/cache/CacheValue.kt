/*
 * Pairs a cached image with its extras map; equality and hash combine both, so two values are
 * equal only when image and extras both compare equal.
 */
package image.cache

import coil3.l_2
import coil3.util.g_2

class CacheValue(
    @JvmField val image: l_2,
    extras: Map<*, *>,
) {

    @JvmField
    val extras: Map<*, *> = g_2.i(extras)

    override fun equals(other: Any?): Boolean {
        return this === other || other is CacheValue && image == other.image && extras == other.extras
    }

    override fun hashCode() = image.hashCode() * 31 + extras.hashCode()

    override fun toString() = "Value(image=$image, extras=$extras)"
}
