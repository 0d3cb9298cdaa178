/*
 * Requests the full watch face list from the device unless the SDK state is busy, and reports to
 * Flutter whether plugin.isSuccessCode accepts the resulting code.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth.TransferHelper

internal fun getAllWatchFaceList(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🎨 Requesting all watch face list")
        val state = plugin.wizManager.state

        // Busy gives 1 and sends nothing; otherwise the command goes out with a null payload and
        // gives 0, and no list is returned here.
        val ret = if (state.checkBusy()) {
            1
        } else {
            // protocol 5: get all list
            TransferHelper.sendCommand(0x20, 0x05, 0, null)
            0
        }
        val success = plugin.isSuccessCode(ret)
        if (!success) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ getAllWatchFaceList command not acknowledged, ret=$ret")
        }
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get all watch face list", e)
        result.error("WATCHFACE_LIST_ERROR", e.message, null)
    }
}
