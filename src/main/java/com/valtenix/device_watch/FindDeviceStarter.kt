/*
 * Answers the startFindDevice channel call by sending a single byte command through
 * plugin.wizManager.manager, then replies true if the send returns without throwing, otherwise
 * FIND_DEVICE_ERROR carrying the exception message.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * startFindDevice 命令执行器
 */
internal class FindDeviceStarter(
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {
    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🔔 Starting find device")
            plugin.wizManager.manager.sendByteCommand(0)
            AppLog.info("DeviceWatchPlugin", "✅ Find device command sent")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to start find device", e)
            result.error("FIND_DEVICE_ERROR", e.message, null)
        }
    }
}
