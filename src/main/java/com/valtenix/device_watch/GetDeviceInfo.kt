/*
 * Starts a bind-state query on the OTA core with no busy check and answers Flutter with true, or
 * INFO_ERROR if the call throws.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get device info
 */
internal fun DeviceWatchPlugin.getDeviceInfo(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "ℹ️ Requesting device info")
        
        wizManager.otaCore.queryBindState()
        
        AppLog.info("DeviceWatchPlugin", "✅ Device info request sent")
        // This answer comes before any device reply.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get device info", e)
        result.error("INFO_ERROR", e.message, null)
    }
}
