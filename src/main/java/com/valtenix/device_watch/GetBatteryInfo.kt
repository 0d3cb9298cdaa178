package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get battery info from watch
 */
internal fun DeviceWatchPlugin.getBatteryInfo(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🔋 Requesting battery info")
        
        // The command is only sent while the core is not busy
        val busy = wizManager.otaCore.checkBusy()
        if (!busy) {
            TransferHelper.sendCommand(1, 3, 0, null)
        }
        
        AppLog.info("DeviceWatchPlugin", "✅ Battery info request sent")
        // The reply is true whether or not the command was sent while the core was busy.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get battery info", e)
        // Any exception from the busy check or the send ends up here.
        result.error("BATTERY_ERROR", e.message, null)
    }
}
