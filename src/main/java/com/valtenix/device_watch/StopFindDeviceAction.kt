/*
 * Handles a Flutter call to stop device finding. It sends byte command 1 through the watch manager
 * and replies true. If sending throws, it replies with FIND_DEVICE_ERROR and the exception
 * message.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

class StopFindDeviceAction(
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {

    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🔕 Stopping find device")
            plugin.wizManager.instance.sendByteCommand(1)
            AppLog.info("DeviceWatchPlugin", "✅ Stop find device command sent")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to stop find device", e)
            result.error("FIND_DEVICE_ERROR", e.message, null)
        }
    }
}
