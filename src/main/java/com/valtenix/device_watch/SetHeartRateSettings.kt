/*
 * Builds a HeartRateSettingsPacket from the four arguments and sends its bytes with
 * TransferHelper.sendCommand, but only when plugin.wizManager.state.checkBusy() returns false. The
 * Flutter result gets true once the send call returns, false for a busy device, or a
 * HEART_RATE_SETTINGS_ERROR error if any step throws. No reply from the watch is awaited before
 * true is reported.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import com.lormeza.syncservice.sdk.property.WizSwitchState
import health.HeartRateSettingsPacket
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Set heart rate settings
 */
internal fun setHeartRateSettings(
    plugin: DeviceWatchPlugin,
    autoMeasure: Boolean,
    heartRateWarning: Boolean,
    warningMaxLevel: Int,
    warningMinLevel: Int,
    result: MethodChannel.Result
) {
    try {
        AppLog.info("DeviceWatchPlugin", "❤️ Setting heart rate settings: autoMeasure=$autoMeasure, warning=$heartRateWarning, max=$warningMaxLevel, min=$warningMinLevel")
        // mode is set to 4 on every call, whatever the arguments. Each Boolean flag becomes WIZ_ON
        // or WIZ_OFF.
        val settings = HeartRateSettingsPacket().apply {
            mode = 4
            this.autoMeasure =
                if (autoMeasure) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
            this.heartRateWarning =
                if (heartRateWarning) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
            // Both levels are copied as given, with no bounds or order check in this function.
            this.warningMaxLevel = warningMaxLevel
            this.warningMinLevel = warningMinLevel
        }

        // When the device is busy nothing is sent and the result is false.
        if (!plugin.wizManager.state.checkBusy()) {
            TransferHelper.sendCommand(
                48,
                1,
                0,
                settings.toBytes()
            )
        } else {
            // The return stops the success(true) below from running as well, because a
            // MethodChannel.Result may be answered only once.
            result.success(false)
            return
        }
        AppLog.info("DeviceWatchPlugin", "✅ Heart rate settings set request sent")
        result.success(true)
    } catch (e: Exception) {
        // Exceptions from toBytes() or sendCommand land here, and e.message can be null.
        AppLog.error("DeviceWatchPlugin", "❌ Failed to set heart rate settings", e)
        result.error("HEART_RATE_SETTINGS_ERROR", e.message, null)
    }
}
