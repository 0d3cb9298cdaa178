package com.valtenix.device_watch

import notifications.SwitchItemBean
import notifications.WfInfoBean
import app.bluetooth.TransferHelper
import com.lormeza.syncservice.sdk.property.WizSwitchState
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Set the enabled state list for third-party app notifications (APP notification switches)
 *
 * @param plugin The DeviceWatchPlugin instance
 * @param switchList One entry per app notification switch
 * @param result Result callback
 */
internal fun setAppNotificationSwitchList(
    plugin: DeviceWatchPlugin,
    switchList: List<Map<String, Any>>,
    result: MethodChannel.Result
) {
    try {
        AppLog.info("DeviceWatchPlugin", "📬 Setting app notification switch list: $switchList")
        // No entry is rejected: a missing or non-String packageName or a non-Boolean switchState
        // falls back to a default, and the switch defaults to off.
        val switches = switchList.map { item ->
            val pkg = item["packageName"] as? String ?: ""
            val isOn = item["switchState"] as? Boolean ?: false
            SwitchItemBean().apply {
                pkgName = pkg
                switchState = if (isOn) WizSwitchState.WIZ_ON else WizSwitchState.WIZ_OFF
            }
        }

        val bean = WfInfoBean().apply {
            // Both counts equal the number of entries; an empty list sends a count of zero and no
            // items.
            wfCount = switches.size
            switchNum = switches.size
            items = ArrayList(switches)
        }

        // When the device is busy nothing is sent and the result is false.
        if (!plugin.wizManager.state.checkBusy()) {
            TransferHelper.sendCommand(
                16,
                3,
                0,
                bean.toBytes()
            )
        } else {
            result.success(false)
            return
        }

        AppLog.info("DeviceWatchPlugin", "✅ App notification switch list set request sent")
        // True only means no exception was thrown, not that the watch applied the list.
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to set app notification switch list", e)
        result.error("NOTIFICATION_SWITCH_ERROR", e.message, null)
    }
}
