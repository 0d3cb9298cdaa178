package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.a_2

/**
 * Get device info
 */
internal fun DeviceWatchPlugin.getDeviceInfo(result: MethodChannel.Result) {
    try {
        a_2.i("DeviceWatchPlugin", "ℹ️ Requesting device info")
        
        // Unlike the sibling requests, there is no busy check before this call.
        wizManager.otaCore.queryBindState()
        
        a_2.i("DeviceWatchPlugin", "✅ Device info request sent")
        // true only means the call above threw nothing.
        result.success(true)
    } catch (e: Exception) {
        a_2.k("DeviceWatchPlugin", "❌ Failed to get device info", e)
        result.error("INFO_ERROR", e.message, null)
    }
}
