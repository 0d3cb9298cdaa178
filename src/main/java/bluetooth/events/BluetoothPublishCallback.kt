/*
 * Logs whether publishing one Bluetooth connection-state update succeeded, naming the device and
 * whether it was connected.
 */
package bluetooth.events

import ai.calvalia.friend.mqtt.MqttPublishCallback
import ai.calvalia.friend.mqtt.payload.Payload
import io.reactivex.rxjava3.exceptions.AppLog

/** 蓝牙状态上报回调 */
class BluetoothPublishCallback(
    @JvmField val deviceName: String,
    @JvmField val connected: Boolean
) : MqttPublishCallback {
    override fun onPublished(reason: String, payload: Payload?) {
        // An empty reason means success; any other text logs a warning, and the payload is not
        // read.
        if (reason.isEmpty()) {
            AppLog.debug("BluetoothService", "蓝牙状态上报成功: $deviceName ${if (connected) "已连接" else "已断开"}")
        } else {
            AppLog.warn("BluetoothService", "蓝牙状态上报失败: $deviceName ${if (connected) "已连接" else "已断开"}")
        }
    }
}
