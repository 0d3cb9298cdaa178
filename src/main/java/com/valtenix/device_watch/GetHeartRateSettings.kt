package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get heart rate settings from watch
 */
internal fun DeviceWatchPlugin.getHeartRateSettings(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "❤️ Getting heart rate settings")
        
        // The command is only sent while the core is not busy
        val busy = wizManager.otaCore.checkBusy()
        if (!busy) {
            TransferHelper.sendCommand(48, 2, 0, null)
        }
        
        AppLog.info("DeviceWatchPlugin", "✅ Heart rate settings request sent")
        // The reply is true whether or not the busy check let the command go out.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get heart rate settings", e)
        // Any exception from checkBusy or sendCommand is reported under this code with its
        // message.
        result.error("HEART_RATE_SETTINGS_ERROR", e.message, null)
    }
}
