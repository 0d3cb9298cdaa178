package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.bytes.ByteUtils
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Switches the current watch face to the specified watchId
 *
 * @param plugin The DeviceWatchPlugin instance
 * @param watchId The watch face id
 * @param result Result callback
 */
internal fun setCurrentWatchFace(
    plugin: DeviceWatchPlugin,
    watchId: Int,
    result: MethodChannel.Result
) {
    try {
        AppLog.info("DeviceWatchPlugin", "🎨 Switching current watch face: watchId=$watchId")
        val wfType: Byte = 0x01

        // Frame: [0]=0x01, [1]=0x01, then watchId as 4 bytes at [2..5]
        val value = ByteArray(6)
        value[0] = wfType
        value[1] = 0x01

        // Fills bytes 2..5, so the frame is always 6 bytes; the byte order is whatever
        // ByteUtils.intToBytes produces.
        val watchIdBytes = ByteUtils.intToBytes(watchId, 4)
        System.arraycopy(watchIdBytes, 0, value, 2, watchIdBytes.size)

        // 0 once the command was sent, 1 while the device is busy
        val ret = if (!plugin.wizManager.state.checkBusy()) {
            // The return value of sendCommand is ignored, so 0 only means the command was handed
            // off.
            TransferHelper.sendCommand(32, 0x02, 0, value)
            0
        } else {
            1
        }

        // As with the other setters here, a busy device is reported as false through
        // result.success.
        val success = plugin.isSuccessCode(ret)
        if (!success) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ setCurrentWatchFace command not acknowledged, ret=$ret, watchId=$watchId")
        }
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to switch current watch face: watchId=$watchId", e)
        result.error("WATCHFACE_SWITCH_ERROR", e.message, null)
    }
}
