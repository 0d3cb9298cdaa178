/*
 * Sends the enabled flag from the setWeatherSwitch call to the watch as a two-byte payload through
 * TransferHelper.sendCommand, and skips the send when the device reports busy. The caller gets
 * true after a send, false when the device is busy, and WEATHER_SWITCH_ERROR if anything throws.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import com.lormeza.syncservice.sdk.property.WizSwitchState
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * setWeatherSwitch 命令执行器
 */
internal class WeatherSwitchSetter(
    private val enabled: Boolean,
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {
    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🌤️ Setting weather switch: $enabled")

            val weatherSwitch =
                if (enabled) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF

            // 调用SDK设置天气开关（设备忙时不发送）
            if (!plugin.wizManager.manager.checkBusy()) {
                // The payload is a fixed leading 0x01 followed by weatherSwitch.value narrowed by
                // toByte, which keeps only the low 8 bits of the value.
                TransferHelper.sendCommand(
                    4,                                         // 模块类型
                    1,
                    0,                                         // 附加参数
                    byteArrayOf(
                        0x01.toByte(),
                        weatherSwitch.value.toByte()
                    )
                )
            } else {
                AppLog.info("DeviceWatchPlugin", "⚠️ Device busy, weather switch not sent")
                // The busy case is logged at info level and answered with false, not with a
                // channel error.
                result.success(false)
                return
            }

            AppLog.info("DeviceWatchPlugin", "✅ Weather switch set request sent")
            // Reached only when the command was sent; a busy device reports false above.
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to set weather switch", e)
            result.error("WEATHER_SWITCH_ERROR", e.message, null)
        }
    }
}
