/*
 * Asks the SDK manager to disconnect and reports true to Flutter whenever that call returns
 * without throwing.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun disconnectDevice(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🔌 Disconnecting from device")
        plugin.wizManager.disconnect()
        // The disconnect outcome is not inspected, and only an exception turns into
        // DISCONNECT_ERROR.
        val success = true
        AppLog.info("DeviceWatchPlugin", "✅ Device disconnected")
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to disconnect", e)
        result.error("DISCONNECT_ERROR", e.message, null)
    }
}
