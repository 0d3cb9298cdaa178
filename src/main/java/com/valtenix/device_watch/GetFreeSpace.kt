/*
 * Requests the watch-face free space with a command that carries no payload, skipped while the OTA
 * core is busy, and reports to Flutter whether it was sent.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get free space on watch
 */
internal fun DeviceWatchPlugin.getFreeSpace(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🎨 Requesting watch face free space")
        
        val ret = if (!wizManager.otaCore.checkBusy()) {
            TransferHelper.sendCommand(32, 3, 0, null)
            0
        } else {
            1
        }
        
        // ret is 1 only when the busy check stopped the send, and isSuccessCode decides from it
        // whether to warn and what boolean Flutter gets.
        val success = isSuccessCode(ret)
        if (!success) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ getFreeSpace command not acknowledged, ret=$ret")
        }
        
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get watch face free space", e)
        result.error("WATCHFACE_FREESPACE_ERROR", e.message, null)
    }
}
