package config

import android.content.Context

/** Reads the values saved under a store's name (the app's private preferences of that name). */
class SecureStore(context: Context, name: String) {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun read(key: String): String? = prefs.getString(key, null)
}
