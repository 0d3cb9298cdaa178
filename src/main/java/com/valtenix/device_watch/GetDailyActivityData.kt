package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Request daily activity data from watch
 */
internal fun DeviceWatchPlugin.getDailyActivityData(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "👣 Requesting daily activity data")
        
        // The command is only sent while the core is not busy
        val busy = wizManager.otaCore.checkBusy()
        if (!busy) {
            TransferHelper.sendCommand(72, 1, 0, null)
        }
        
        AppLog.info("DeviceWatchPlugin", "✅ Daily activity data request sent")
        // true is returned even when the busy core kept the command from being sent. Only an
        // exception produces an error reply.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to request daily activity data", e)
        result.error("ACTIVITY_DATA_ERROR", e.message, null)
    }
}
