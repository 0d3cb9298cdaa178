/*
 * Stores the requested on/off state in a ScreenOffGestureSettingsModel. When the device is not
 * busy, it reads that state back, builds a three-byte frame from it and the set operation, and
 * sends the frame with TransferHelper.sendCommand. The result is true after sending, false when
 * busy, or a LOCK_SCREEN_GESTURE_SWITCH_ERROR error if anything throws.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import gesture.ScreenOffGestureSettingsModel
import com.lormeza.syncservice.sdk.property.WizCommonOperateEx
import com.lormeza.syncservice.sdk.property.WizSwitchState
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Set lock-screen gesture switch
 */
internal fun setLockScreenGestureSwitch(
    plugin: DeviceWatchPlugin,
    enabled: Boolean,
    result: MethodChannel.Result
) {
    try {
        AppLog.info("DeviceWatchPlugin", "🖐️ Setting lock-screen gesture switch: $enabled")
        val state = if (enabled) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
        val settings = ScreenOffGestureSettingsModel().apply {
            switchState = state
        }
        // When the device is busy nothing is sent and the result is false.
        if (!plugin.wizManager.state.checkBusy()) {
            // If the model's switchState reads as null, WIZ_OFF is used instead, so b() is never
            // called on null.
            val switchState = settings.switchState ?: WizSwitchState.WIZ_OFF
            val operate = WizCommonOperateEx.WIZ_OPERATE_SET
            // Frame: [0]=0, [1]=operation, [2]=switch state
            val value = ByteArray(3)
            value[0] = 0
            // The two b() values become bytes and are copied into positions 1 and 2, leaving
            // position 0 at 0. For example, b() values of 5 and 1 give the frame [0, 5, 1].
            System.arraycopy(byteArrayOf(operate.b().toByte(), switchState.b().toByte()), 0, value, 1, 2)
            TransferHelper.sendCommand(
                3,
                7,
                0,
                value
            )
        } else {
            // The return prevents a second reply on the same result.
            result.success(false)
            return
        }
        AppLog.info("DeviceWatchPlugin", "✅ Lock-screen gesture switch set request sent")
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to set lock-screen gesture switch", e)
        result.error("LOCK_SCREEN_GESTURE_SWITCH_ERROR", e.message, null)
    }
}
