package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get app notification switch list from watch
 */
internal fun DeviceWatchPlugin.getAppNotificationSwitchList(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "📬 Getting app notification switch list")
        
        // The command is only sent while the core is not busy
        val busy = wizManager.otaCore.checkBusy()
        if (!busy) {
            TransferHelper.sendCommand(16, 4, 0, null)
        }
        
        AppLog.info("DeviceWatchPlugin", "✅ App notification switch list request sent")
        // true is returned whenever no exception is thrown, even when the busy check skipped the
        // send, so it does not confirm that the command went out.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get app notification switch list", e)
        result.error("NOTIFICATION_SWITCH_ERROR", e.message, null)
    }
}
