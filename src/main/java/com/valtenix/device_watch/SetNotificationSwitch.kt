/*
 * Unlike the other setters in this package, this one has no busy check and sends no TransferHelper
 * command. It calls setSwitchState directly and maps any exception to NOTIFICATION_SWITCH_ERROR.
 */
package com.valtenix.device_watch

import com.lormeza.syncservice.sdk.property.WizSwitchState
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Set notification switch
 */
internal fun setNotificationSwitch(
    plugin: DeviceWatchPlugin,
    enabled: Boolean,
    result: MethodChannel.Result
) {
    try {
        AppLog.info("DeviceWatchPlugin", "🔔 Setting notification switch: $enabled")
        val state = if (enabled) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
        plugin.wizManager.state.setSwitchState(state)
        AppLog.info("DeviceWatchPlugin", "✅ Notification switch set request sent")
        // true only means setSwitchState returned without throwing.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to set notification switch", e)
        result.error("NOTIFICATION_SWITCH_ERROR", e.message, null)
    }
}
