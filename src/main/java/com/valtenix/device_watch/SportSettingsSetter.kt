/*
 * Builds a sport-info packet holding the heart-rate alarm switch and threshold from the
 * setSportSettings call, and sends its bytes with TransferHelper.sendCommand unless the device
 * reports busy. The reply is true once the packet is handed off, false when the device is busy and
 * nothing is sent, and SPORT_SETTINGS_ERROR if any step throws.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import com.lormeza.syncservice.sdk.property.WizSwitchState
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import sport.bean.SportInfoBean

/**
 * setSportSettings 命令执行器
 */
internal class SportSettingsSetter(
    private val hrWarning: Boolean,
    private val hrWarningValue: Int,
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {
    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🏃 Setting sport settings: hrWarning=$hrWarning, hrWarningValue=$hrWarningValue")

            // 创建原始运动信息包并设置心率警告参数
            val sportInfoBean = SportInfoBean()
            sportInfoBean.version = 1
            sportInfoBean.extra = 5
            sportInfoBean.mHrAlarmEnable =
                if (hrWarning) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
            // hrWarningValue is copied without a range check here, even when hrWarning is false.
            sportInfoBean.mHrAlarmValue = hrWarningValue

            // 调用SDK设置运动信息（设备忙时不发送）
            if (!plugin.wizManager.manager.checkBusy()) {
                TransferHelper.sendCommand(
                    64, // 模块类型
                    2,
                    0,
                    sportInfoBean.toBytes()
                )
            } else {
                // Busy is reported as success(false) rather than as an error, so the caller must
                // check the boolean to know nothing was sent.
                result.success(false)
                return
            }
            AppLog.info("DeviceWatchPlugin", "✅ Sport settings set request sent")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to set sport settings", e)
            result.error("SPORT_SETTINGS_ERROR", e.message, null)
        }
    }
}
