/*
 * Lets Gson read booleans written either as true/false or as numbers, and always writes them back
 * as true or false.
 */
package ai.calvalia.friend.core.common.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean>, JsonSerializer<Boolean> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Boolean {
        if (!json.isJsonPrimitive) {
            throw JsonParseException("Invalid boolean type: $json")
        }
        val jsonPrimitive: JsonPrimitive = json.asJsonPrimitive
        // Any number that truncates to a nonzero int is true, such as 1 or -2, while 0 and 0.5 are
        // false. Strings such as "true", and objects or arrays, throw JsonParseException.
        return if (jsonPrimitive.isBoolean) {
            jsonPrimitive.asBoolean
        } else if (jsonPrimitive.isNumber) {
            jsonPrimitive.asInt != 0
        } else {
            throw JsonParseException("Invalid boolean value: $json")
        }
    }

    override fun serialize(
        src: Boolean,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Writes a JSON boolean, never a number.
        return JsonPrimitive(src)
    }
}
