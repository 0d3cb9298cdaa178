/*
 * Asks the SDK state to connect a sub device and reports to Flutter whether the SDK accepted the
 * command, with plugin.isSuccessCode judging the raw response.
 */
package com.valtenix.device_watch

import unnamed.TextUtils2
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun connectSubDevice(plugin: DeviceWatchPlugin, subDeviceId: String, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🛰️ Connecting sub device: $subDeviceId")
        val response = plugin.wizManager.state.connectSubDevice2(subDeviceId)
        val accepted = plugin.isSuccessCode(response)
        if (accepted) {
            AppLog.info("DeviceWatchPlugin", "✅ Sub device connect command accepted: $subDeviceId (response=$response)")
        } else {
            // A rejection is only logged, and the caller still gets success(false) rather than an
            // error, so only thrown exceptions reach SUB_DEVICE_CONNECT_ERROR.
            AppLog.error("DeviceWatchPlugin", "❌ Sub device connect command rejected: $subDeviceId (response=$response)")
        }
        result.success(accepted)
    } catch (e: Exception) {
        TextUtils2.logError("❌ Failed to connect sub device ", subDeviceId, "DeviceWatchPlugin", e)
        result.error("SUB_DEVICE_CONNECT_ERROR", e.message, null)
    }
}
