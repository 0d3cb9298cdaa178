/*
 * Routes the SDK's log calls to one of five levels. Each public entry point passes its tag and
 * message to a private writer for that level. The writer sends the line to the installed SdkLogger
 * when one is set, and to android.util.Log otherwise. Every alias of a level shares that level's
 * writer, so a change to a writer reaches all of its names.
 */
package app.filetransfer

import android.util.Log
import logging.SdkLogger

/**
 * The SDK's log switch board: the logger that the SDK installs (when set, lines go to it as
 * " tag message"), else android.util.Log. The other sink names read that same logger.
 */
object LogConfig {
    @JvmField var enabled = false
    @JvmField var verboseEnabled = false
    @JvmField var debugEnabled = false
    @JvmField var logger: SdkLogger? = null
    @JvmField var logSink: app.logging.LogSink? = null

    /**
     * isDebug mirrors enabled, and the four logger-typed properties and getHolder all return the
     * same logger field rather than separate sinks.
     */
    val isDebug: Boolean get() = enabled
    val sink: SdkLogger? get() = logger
    val remoteLogger: SdkLogger? get() = logger
    val logWriter: SdkLogger? get() = logger
    @JvmStatic fun verbose(msg: String?) = toV("", msg)
    val writer: SdkLogger? get() = logger

    @JvmStatic fun getHolder(): SdkLogger? = logger

    /**
     * A null or empty tag with msg "up" gives " up", and tag "BLE" gives " BLE up". A null msg
     * prints as "null" through the string template.
     */
    private fun line(tag: String?, msg: String?) = if (tag.isNullOrEmpty()) " $msg" else " $tag $msg"

    /**
     * With a logger set, its call yields Unit, which is not null, so the elvis branch runs only
     * when logger is null. android.util.Log then gets the raw tag and msg.toString(), without the
     * leading space.
     */
    private fun toV(tag: String?, msg: String?) { logger?.logVerbose(line(tag, msg)) ?: Log.v(tag, msg.toString()) }
    private fun toD(tag: String?, msg: String?) { logger?.logDebug(line(tag, msg)) ?: Log.d(tag, msg.toString()) }
    private fun toI(tag: String?, msg: String?) { logger?.logInfo(line(tag, msg)) ?: Log.i(tag, msg.toString()) }
    private fun toW(tag: String?, msg: String?) { logger?.logWarning(line(tag, msg)) ?: Log.w(tag, msg.toString()) }
    private fun toE(tag: String?, msg: String?) { logger?.logError(line(tag, msg)) ?: Log.e(tag, msg.toString()) }

    @JvmStatic fun verbose(tag: String?, msg: String?) = toV(tag, msg)

    @JvmStatic fun debug(msg: String?) = toD("", msg)
    @JvmStatic fun debug(tag: String?, msg: String?) = toD(tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?) = toD(tag, msg)
    @JvmStatic fun logDebug(tag: String?, msg: String?) = toD(tag, msg)
    @JvmStatic fun debugTag(tag: String?, msg: String?) = toD(tag, msg)
    @JvmStatic fun logDebugTagged(tag: String?, msg: String?) = toD(tag, msg)

    @JvmStatic fun info(msg: String?) = toI("", msg)
    @JvmStatic fun info(tag: String?, msg: String?) = toI(tag, msg)
    @JvmStatic fun logInfo(msg: String?) = toI("", msg)
    @JvmStatic fun logInfo(tag: String?, msg: String?) = toI(tag, msg)
    @JvmStatic fun log(msg: String?) = toI("", msg)
    @JvmStatic fun log(tag: String?, msg: String?) = toI(tag, msg)
    @JvmStatic fun logEvent(msg: String?) = toI("", msg)
    @JvmStatic fun logTagged(tag: String?, msg: String?) = toI(tag, msg)

    @JvmStatic fun warn(msg: String?) = toW("", msg)
    @JvmStatic fun warn(tag: String?, msg: String?) = toW(tag, msg)
    @JvmStatic fun warning(tag: String?, msg: String?) = toW(tag, msg)
    @JvmStatic fun logWarning(tag: String?, msg: String?) = toW(tag, msg)
    @JvmStatic fun warnTag(tag: String?, msg: String?) = toW(tag, msg)
    @JvmStatic fun logWarnTagged(tag: String?, msg: String?) = toW(tag, msg)

    @JvmStatic fun error(msg: String?) = toE("", msg)
    @JvmStatic fun error(tag: String?, msg: String?) = toE(tag, msg)
    @JvmStatic fun logError(msg: String?) = toE("", msg)
    @JvmStatic fun logError(tag: String?, msg: String?) = toE(tag, msg)
    @JvmStatic fun errorTag(tag: String?, msg: String?) = toE(tag, msg)
}
