package util

import android.util.Log

/** Logs a media-change payload before it goes to Dart. */
object PayloadHandler {
    @JvmStatic
    fun handle(payload: Map<String, Any?>) {
        Log.d("PhotoManager", "media change: $payload")
    }
}
