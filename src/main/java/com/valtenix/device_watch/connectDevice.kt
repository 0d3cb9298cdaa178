package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun connectDevice(plugin: DeviceWatchPlugin, deviceId: String, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🔗 Connecting to device: $deviceId")
        // SDK connectBleDevice2 returns TRUE when the request is accepted/initiated
        val accepted = plugin.wizManager.connectBleDevice2(deviceId) == true
        if (accepted) {
            AppLog.info("DeviceWatchPlugin", "✅ Connection request accepted for $deviceId")
        } else {
            // Not treated as an error: report false and wait for the connection callbacks.
            AppLog.warn("DeviceWatchPlugin", "⚠️ Connection request not accepted by SDK (possibly already reconnecting), waiting for callbacks")
        }
        // Only an exception yields CONNECT_ERROR. A rejected request still completes with
        // success(false).
        result.success(accepted)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to connect to device", e)
        result.error("CONNECT_ERROR", e.message, null)
    }
}
