package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.a_2
import app.bluetooth.BlueManager

fun interruptFirmwareUpgrade(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        a_2.i("DeviceWatchPlugin", "⛔ Interrupting OTA upgrade")
        val state = plugin.wizManager.state
        // The link is reset before the interrupt is requested. A non-success code from
        // interruptOta returns false rather than OTA_INTERRUPT_ERROR.
        BlueManager.disconnectAndReconnect()
        val ret = state.dataPipe.interruptOta()
        val success = plugin.isSuccessCode(ret)
        if (!success) {
            a_2.u("DeviceWatchPlugin", "⚠️ Failed to interrupt OTA, ret=$ret")
        } else {
            a_2.i("DeviceWatchPlugin", "✅ OTA interrupt request sent")
        }
        result.success(success)
    } catch (e: Exception) {
        a_2.k("DeviceWatchPlugin", "❌ Failed to interrupt OTA", e)
        result.error("OTA_INTERRUPT_ERROR", e.message, null)
    }
}
