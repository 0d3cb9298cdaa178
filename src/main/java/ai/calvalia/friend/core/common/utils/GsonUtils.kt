/*
 * Builds one shared Gson on first access. It leaves HTML characters such as < and & unescaped and
 * parses primitive booleans with BooleanTypeAdapter.
 */
package ai.calvalia.friend.core.common.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {
    val gson: Gson

    init {
        val gsonBuilder = GsonBuilder().apply {
            disableHtmlEscaping()
            registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
        }
        gson = gsonBuilder.create()
    }

    fun <T: Any> T.toJson2(): String {
        return gson.toJson(this)
    }
}
