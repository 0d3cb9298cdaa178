/*
 * Sends a watch face delete command for one id unless the SDK state is busy, then reports to
 * Flutter whether plugin.isSuccessCode accepts the outcome code.
 */
package com.valtenix.device_watch

import app.bytes.ByteUtils
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth.TransferHelper

internal fun deleteWatchFace(plugin: DeviceWatchPlugin, watchId: Int, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🗑️ Deleting watch face: watchId=$watchId")
        val state = plugin.wizManager.state

        // Busy gives 1 with nothing sent, otherwise 0 once sent, so the result never reflects a
        // reply from the watch.
        val ret = if (state.checkBusy()) {
            1
        } else {
            val obj = ByteArray(5)
            obj[0] = 0x02
            val idb = ByteUtils.intToBytes(watchId, 4)
            System.arraycopy(idb, 0, obj, 1, idb.size)

            // The frame is six bytes: 0x01, 0x02, then the four bytes of watchId in data[2..5].
            val data = ByteArray(5 + 1)
            data[0] = 0x01
            System.arraycopy(obj, 0, data, 1, obj.size)

            TransferHelper.sendCommand(0x20, 0x02, 0, data)
            0
        }
        val success = plugin.isSuccessCode(ret)
        if (!success) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ deleteWatchFace command not acknowledged, ret=$ret, watchId=$watchId")
        }
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to delete watch face: watchId=$watchId", e)
        result.error("WATCHFACE_DELETE_ERROR", e.message, null)
    }
}
