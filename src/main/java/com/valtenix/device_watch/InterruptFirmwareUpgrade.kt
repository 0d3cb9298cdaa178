/*
 * Aborts a firmware upgrade by first calling BlueManager.disconnectAndReconnect and then asking
 * the data pipe to interrupt the OTA. The plugin's isSuccessCode turns the returned code into the
 * boolean reply.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth.BlueManager

fun interruptFirmwareUpgrade(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "⛔ Interrupting OTA upgrade")
        val state = plugin.wizManager.state
        BlueManager.disconnectAndReconnect()
        val ret = state.dataPipe.interruptOta()
        val success = plugin.isSuccessCode(ret)
        if (!success) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ Failed to interrupt OTA, ret=$ret")
        } else {
            AppLog.info("DeviceWatchPlugin", "✅ OTA interrupt request sent")
        }
        // A failure code is still sent as a successful reply with the value false; only an
        // exception produces OTA_INTERRUPT_ERROR.
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to interrupt OTA", e)
        result.error("OTA_INTERRUPT_ERROR", e.message, null)
    }
}
