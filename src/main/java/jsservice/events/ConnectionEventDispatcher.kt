/*
 * Routes connection lifecycle events in one of two modes fixed by kind at construction. A kind-0
 * instance passes each callback on to every ConnectionEventDispatcher in its ConnectionSession's
 * pendingRequests set. Any other kind acts for a JsServiceManager and logs each event under the
 * JSService tag, through LogConfig.logger when one is set and through android.util.Log otherwise.
 * onConnected also stores the device info on the manager and schedules tallarenHelper on its
 * workHandler. onConnectionError also marks the manager's communication channel unavailable.
 */
package jsservice.events

import android.util.Log
import app.filetransfer.LogConfig
import com.bytedance.realx.video.h_2
import download.DeviceInfo
import tallaren.JsServiceManager

/**
 * With kind 0, [target] is a [ConnectionSession] and every event is forwarded to its registered dispatchers;
 * with any other kind, [target] is a [JsServiceManager] and the event is logged and handled for it.
 */
class ConnectionEventDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) {

    fun onConnecting(deviceInfo: DeviceInfo?)
    {
        // The mode is set by kind, so one instance never switches between forwarding and handling;
        // in this branch target must be a ConnectionSession or the cast throws ClassCastException.
        if (kind == 0) {
            val pendingRequests = (target as ConnectionSession).pendingRequests as Set<ConnectionEventDispatcher>
            // The set is copied to a list while its lock is held, and the callbacks run after the
            // lock is released, so a listener that adds or removes entries during its callback
            // does not break the loop, and no lock is held while listeners run.
            synchronized(pendingRequests) { pendingRequests.toList() }.forEach { pendingRequest ->
                pendingRequest.onConnecting(deviceInfo)
            }
        } else {
            val msg = "onConnecting, deviceInfo: $deviceInfo"
            // The logger is read once into a local, so the null check and the call see the same
            // value even if LogConfig.logger is replaced in between.
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" JSService $msg")
            } else {
                Log.d("JSService", msg)
            }
        }
    }

    fun onConnected(deviceInfo: DeviceInfo?) {
        if (kind == 0) {
            val pendingRequests = (target as ConnectionSession).pendingRequests as Set<ConnectionEventDispatcher>
            synchronized(pendingRequests) { pendingRequests.toList() }.forEach { pendingRequest ->
                pendingRequest.onConnected(deviceInfo)
            }
        } else {
            val msg = "onConnected, deviceInfo: $deviceInfo"
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" JSService $msg")
            } else {
                Log.d("JSService", msg)
            }

            // 更新设备信息
            val jsServiceManager = target as JsServiceManager
            // The device info is stored before the runnable is posted, so tallarenHelper sees
            // the new value when it runs on the handler's thread 100 ms later. Each onConnected
            // posts it once more.
            jsServiceManager.myDeviceInfo = deviceInfo
            jsServiceManager.workHandler.postDelayed(jsServiceManager.tallarenHelper, 100L)
        }
    }

    fun onDisconnected(deviceInfo: DeviceInfo?, e: RuntimeException?) {
        if (kind == 0) {
            val pendingRequests = (target as ConnectionSession).pendingRequests as Set<ConnectionEventDispatcher>
            synchronized(pendingRequests) { pendingRequests.toList() }.forEach { pendingRequest ->
                pendingRequest.onDisconnected(deviceInfo, e)
            }
        } else {
            val msg = "onDisconnected, deviceInfo: $deviceInfo, cause: $e"
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" JSService $msg")
            } else {
                Log.d("JSService", msg)
            }
        }
    }

    fun onConnectionTimeout(deviceInfo: DeviceInfo?) {
        if (kind == 0) {
            val pendingRequests = (target as ConnectionSession).pendingRequests as Set<ConnectionEventDispatcher>
            synchronized(pendingRequests) { pendingRequests.toList() }.forEach { pendingRequest ->
                pendingRequest.onConnectionTimeout(deviceInfo)
            }
        } else {
            val msg = "onConnectionTimeout, deviceInfo: $deviceInfo"
            val logger = LogConfig.logger
            if (logger != null) {
                h_2.s(" ", "JSService", ' ', msg, logger)
            } else {
                Log.d("JSService", msg)
            }
        }
    }

    fun onConnectionError(deviceInfo: DeviceInfo?, e: IllegalStateException?) {
        if (kind == 0) {
            val pendingRequests = (target as ConnectionSession).pendingRequests as Set<ConnectionEventDispatcher>
            synchronized(pendingRequests) { pendingRequests.toList() }.forEach { pendingRequest ->
                pendingRequest.onConnectionError(deviceInfo, e)
            }
        } else {
            // Besides logging, this path sets commChannelAvailable to false on the manager; no
            // other event in this class sets it back to true.
            val msg = "onConnectionError, deviceInfo: $deviceInfo, error: $e"
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logDebug(" JSService $msg")
            } else {
                Log.d("JSService", msg)
            }
            (target as JsServiceManager).commChannelAvailable = false
        }
    }
}
