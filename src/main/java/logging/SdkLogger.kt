/*
 * Filters SDK lines by the level field and writes those that pass to android.util.Log under the
 * WIZSDK tag. Every alias (v, d, verbose, debug, warn, error, write, log) funnels into one of the
 * five level methods, so the level check sits in one place.
 */
package logging

import android.util.Log
import app.shared.TaggedHolder
import com.lormeza.syncservice.sdk.property.WizLogLevel

/**
 * The SDK's logger (installed as LogConfig.logger): writes a line through android.util.Log when
 * its level lets that severity through.
 */
class SdkLogger(@JvmField val kind: Int) : TaggedHolder, LogSink, logger.Logger, app.logging.LogSink, log.Logger {
    /**
     * Starts at DEBUG; a change applies from the next line logged.
     */
    @JvmField var level: WizLogLevel = WizLogLevel.DEBUG

    /**
     * A line passes when the current level's value is at least the severity's value, so a level
     * with a higher value lets more severities through.
     */
    private fun on(severity: WizLogLevel) = level.value >= severity.value

    /**
     * A null msg becomes "null" through toString, so it is still logged.
     */
    override fun logVerbose(msg: String?) { if (on(WizLogLevel.VERBOSE)) Log.v(TAG, msg.toString()) }
    override fun logDebug(msg: String?) { if (on(WizLogLevel.DEBUG)) Log.d(TAG, msg.toString()) }
    fun logInfo(msg: String?) { if (on(WizLogLevel.INFO)) Log.i(TAG, msg.toString()) }
    fun logWarning(msg: String?) { if (on(WizLogLevel.WARNING)) Log.w(TAG, msg.toString()) }
    override fun logError(msg: String?) { if (on(WizLogLevel.ERROR)) Log.e(TAG, msg.toString()) }

    fun v(msg: String?) = logVerbose(msg)
    fun d(msg: String?) = logDebug(msg)
    override fun verbose(msg: String?) = logVerbose(msg)
    override fun debug(msg: String?) = logDebug(msg)
    fun warn(msg: String?) = logWarning(msg)
    override fun error(msg: String?) = logError(msg)
    /**
     * write and log both log at debug level.
     */
    fun write(msg: String?) = logDebug(msg)
    override fun log(msg: String?) = logDebug(msg)

    companion object {
        const val TAG = "WIZSDK"
    }
}
