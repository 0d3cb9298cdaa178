/*
 * Routes data-path events in the same two modes as the connection dispatcher. A kind-0 instance
 * copies its ConnectionSession's observers set under that set's lock and replays each callback on
 * every DataEventDispatcher in the copy. Any other kind handles the event for a JsServiceManager.
 * In that mode sends are logged at debug level and write errors at error level, and received data
 * is only logged and warned about, not processed.
 */
package jsservice.events

import android.util.Log
import app.filetransfer.LogConfig
import tallaren.JsServiceManager

/**
 * With kind 0, [target] is a [ConnectionSession] and every event is forwarded to its registered observers;
 * with any other kind, [target] is a [JsServiceManager] and the event is logged for it.
 */
class DataEventDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) {
    fun onDataSent(data: ByteArray) {
        if (kind == 0) {
            val observers = (target as ConnectionSession).observers as Set<DataEventDispatcher>
            // Copying before iterating lets observers change the set from inside a callback
            // without breaking the loop.
            synchronized(observers) { observers.toList() }.forEach { observer ->
                observer.onDataSent(data)
            }
        } else {
            val msg = "onDataSent, data.len: ${data.size}"
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" JSService $msg")
            } else {
                Log.d("JSService", msg)
            }
        }
    }

    fun onDataReceived(data: ByteArray) {
        if (kind == 0) {
            val observers = (target as ConnectionSession).observers as Set<DataEventDispatcher>
            synchronized(observers) { observers.toList() }.forEach { observer ->
                observer.onDataReceived(data)
            }
        } else {
            val jsServiceManager = target as JsServiceManager
            // An empty payload only produces a warning. A non-empty one is logged with its length
            // and the manager's tallarenInited flag, then a warning follows, and the bytes are
            // passed nowhere else.
            if (data.isEmpty()) {
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.logWarning(" JSService onDataReceived, data is empty")
                } else {
                    Log.w("JSService", "onDataReceived, data is empty")
                }
            } else {
                LogConfig.d(
                    "JSService",
                    "onDataReceived, data.len: ${data.size}, jsServiceEnabled: false, serviceInited: ${jsServiceManager.tallarenInited.get()}"
                )
                LogConfig.warn("JSService", "onDataReceived, jsServiceEnabled is false")
            }
        }
    }

    fun onWriteError(error: IllegalStateException?) {
        if (kind == 0) {
            val observers = (target as ConnectionSession).observers as Set<DataEventDispatcher>
            synchronized(observers) { observers.toList() }.forEach { observer ->
                observer.onWriteError(error)
            }
        } else {
            val msg = "onWriteError, error: $error"
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logError(" JSService $msg")
            } else {
                Log.e("JSService", msg)
            }
        }
    }
}
