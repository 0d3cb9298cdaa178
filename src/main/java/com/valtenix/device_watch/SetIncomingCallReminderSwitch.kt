/*
 * Turns enabled into a WizSwitchState. When the device is not busy, it wraps that state and the
 * set operation in DeviceCommandBean(3) and sends the bean's bytes through
 * TransferHelper.sendCommand. The result is true after sending, false when busy, or an
 * INCOMING_CALL_REMINDER_SWITCH_ERROR error on any exception.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.protocol.bean.DeviceCommandBean
import com.lormeza.syncservice.sdk.property.WizCommonOperate
import com.lormeza.syncservice.sdk.property.WizSwitchState
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Set incoming call reminder switch
 */
internal fun setIncomingCallReminderSwitch(
    plugin: DeviceWatchPlugin,
    enabled: Boolean,
    result: MethodChannel.Result
) {
    try {
        AppLog.info("DeviceWatchPlugin", "📞 Setting incoming call reminder switch: $enabled")
        val state = if (enabled) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
        // The command is built and sent only when the device is free; a busy device is skipped and
        // false is returned.
        if (!plugin.wizManager.state.checkBusy()) {
            // primary carries the on/off state and secondary marks the command as a set operation.
            val command = DeviceCommandBean(3).apply {
                primary = state
                secondary = WizCommonOperate.WIZ_OPERATE_SET
            }
            TransferHelper.sendCommand(
                8,
                4,
                0,
                command.toBytes()
            )
        } else {
            // Returning here keeps the single-use result from also getting the success(true)
            // below.
            result.success(false)
            return
        }
        AppLog.info("DeviceWatchPlugin", "✅ Incoming call reminder switch set request sent")
        result.success(true)
    } catch (e: Exception) {
        // This also catches failures from building the bean or from toBytes(), not only from
        // sending.
        AppLog.error("DeviceWatchPlugin", "❌ Failed to set incoming call reminder switch", e)
        result.error("INCOMING_CALL_REMINDER_SWITCH_ERROR", e.message, null)
    }
}
