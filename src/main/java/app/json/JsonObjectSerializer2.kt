/*
 * Serializes JsonObjectValue as a String-keyed map, using JsonObjectDescriptor as its descriptor.
 * Each direction first passes the decoder or encoder to UtdidCache and only then delegates to the
 * map serializer.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.UtdidCache

object JsonObjectSerializer2 : KSerializer<JsonObjectValue> {
    private val mapSerializer = MapSerializer(String.serializer(), JsonObjectSerializer)
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObjectValue {
        // Runs before anything is read, so the map serializer only starts after this call returns.
        UtdidCache.requireJsonDecoder(decoder)
        val map = mapSerializer.deserialize(decoder)
        // The decoded map is wrapped in a new JsonObjectValue.
        return JsonObjectValue(map)
    }

    override fun serialize(encoder: Encoder, value: JsonObjectValue) {
        UtdidCache.requireJsonEncoder(encoder)
        // The value goes to the map serializer as it is, so JsonObjectValue must be typed as that
        // map.
        mapSerializer.serialize(encoder, value)
    }
}
