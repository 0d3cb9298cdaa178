package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A JSON object: the library's JsonObject (a Map of String to JsonElement). */
typealias JsonObjectValue = JsonObject

/** The serializers of the JSON elements, joined to kotlinx-serialization-json's own. */
object JsonObjectSerializer : KSerializer<JsonElement> by JsonElement.serializer()

object JsonArraySerializer : KSerializer<JsonArray> by JsonArray.serializer()

object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> by JsonPrimitive.serializer()

object JsonNullSerializer : KSerializer<JsonNull> by JsonNull.serializer()
