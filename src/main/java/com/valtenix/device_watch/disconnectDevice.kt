package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.a_2

internal fun disconnectDevice(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        a_2.i("DeviceWatchPlugin", "🔌 Disconnecting from device")
        plugin.wizManager.disconnect()
        // Always true once disconnect() returns. Only a thrown exception reports DISCONNECT_ERROR.
        val success = true
        a_2.i("DeviceWatchPlugin", "✅ Device disconnected")
        result.success(success)
    } catch (e: Exception) {
        a_2.k("DeviceWatchPlugin", "❌ Failed to disconnect", e)
        result.error("DISCONNECT_ERROR", e.message, null)
    }
}
