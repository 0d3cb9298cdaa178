/*
 * Answers whether the SDK manager reports the given MAC as connected. Unlike the other handlers,
 * it logs an exception and answers false instead of sending an error reply.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

fun isConnected(mac: String, plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🔗 Checking if device is connected: $mac")
        val isConnected = plugin.wizManager.isConnected(mac)
        AppLog.info("DeviceWatchPlugin", "🔗 Device $mac connected: $isConnected")
        result.success(isConnected)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to check connection status", e)
        result.success(false)
    }
}
