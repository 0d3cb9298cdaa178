/*
 * Forwards tagged error and warning messages to the Android log.
 */
package io.reactivex.rxjava3.exceptions

import android.util.Log

/** The app's Kotlin-side logger, through android.util.Log. */
object KLog {
    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable) {
        // The throwable is attached, so its stack trace appears with the message.
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
