/*
 * Handles a Flutter unbind call. When WizManager reports a device available, it sends the unbind
 * command and sets reconnectAllowed; otherwise nothing is sent.
 */
package com.valtenix.device_watch

import app.ble.WizManager
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth.TransferHelper

class UnbindDeviceAction(
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {

    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🔓 Unbinding device...")
            val wizManager = plugin.wizManager.instance
            // 0x01 means nothing was sent and 0x00 means the command went out. The value is only
            // logged, and the Flutter reply is true in both cases.
            var unbindResponse = 0x01
            if (WizManager.isDeviceAvailable()) {
                TransferHelper.sendCommand(2, 2, 0, null)
                wizManager.reconnectAllowed = true
                unbindResponse = 0x00
            }
            AppLog.info("DeviceWatchPlugin", "✅ Unbind request sent, response: $unbindResponse")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to unbind device", e)
            result.error("UNBIND_ERROR", e.message, null)
        }
    }
}
