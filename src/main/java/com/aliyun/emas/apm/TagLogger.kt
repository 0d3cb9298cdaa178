/*
 * Implements Logger by forwarding each level, with or without a throwable, to an AndroidLogger
 * made for the same tag, and lets callers derive child loggers with longer tags. The level is
 * global to AndroidLogger: setDebugLevel switches it between verbose and info until configureLevel
 * fixes it and blocks further switches for every instance.
 */
package com.aliyun.emas.apm

import android.text.TextUtils
import android.util.Log
import com.aliyun.emas.apm.logger.Logger

class TagLogger(private val tag: String) : Logger {

    private val delegate = AndroidLogger(tag)

    override fun d(msg: String) {
        delegate.debug(msg)
    }

    override fun e(msg: String) {
        delegate.error(msg)
    }

    /**
     * An empty tag returns this logger; otherwise the tags are joined with a dash, so
     * TagLogger("apm").getLogger("net") logs under apm-net.
     */
    override fun getLogger(tag: String): Logger {
        return if (TextUtils.isEmpty(tag)) this else TagLogger("${this.tag}-$tag")
    }

    override fun i(msg: String) {
        delegate.info(msg)
    }

    override fun v(msg: String) {
        delegate.verbose(msg)
    }

    override fun w(msg: String) {
        delegate.warn(msg)
    }

    override fun d(msg: String, e: Throwable?) {
        delegate.debug(msg, e)
    }

    override fun e(msg: String, e: Throwable?) {
        delegate.error(msg, e)
    }

    override fun i(msg: String, e: Throwable?) {
        delegate.info(msg, e)
    }

    override fun v(msg: String, e: Throwable?) {
        delegate.verbose(msg, e)
    }

    override fun w(msg: String, e: Throwable?) {
        delegate.warn(msg, e)
    }

    /**
     * true selects Log.VERBOSE and false selects Log.INFO. Does nothing once the shared disabled
     * flag is set.
     */
    fun setDebugLevel(debug: Boolean) {
        if (disabled) {
            return
        }
        AndroidLogger.setLevel(if (debug) Log.VERBOSE else Log.INFO)
    }

    companion object {
        // Set once a level has been configured explicitly; later debug toggles are then ignored.
        private var disabled = false
        fun setDisabled(d: Boolean) {
            disabled = d
        }

        /**
         * Sets the level directly, then disables setDebugLevel for all TagLogger instances, so a
         * later setDebugLevel(true) cannot override it.
         */
        fun configureLevel(i: Int) {
            AndroidLogger.setLevel(i)
            setDisabled(true)
        }
    }
}
