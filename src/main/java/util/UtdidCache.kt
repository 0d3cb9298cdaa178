/*
 * Casts a kotlinx.serialization decoder or encoder to its Json form, so a serializer can reach
 * JSON elements directly; any other format fails with IllegalStateException naming the class it
 * got.
 */
package util

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/** Checks that a JSON element serializer runs inside the Json format. */
object UtdidCache {
    @JvmStatic
    fun requireJsonDecoder(decoder: Decoder): JsonDecoder = decoder as? JsonDecoder
        ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${decoder::class}")

    /**
     * Encoding counterpart of requireJsonDecoder, with the same failure.
     */
    @JvmStatic
    fun requireJsonEncoder(encoder: Encoder): JsonEncoder = encoder as? JsonEncoder
        ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Encoder to be JsonEncoder, got ${encoder::class}")
}
