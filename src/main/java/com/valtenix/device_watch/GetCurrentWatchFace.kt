/*
 * Asks the watch for its current face with a six-byte payload sent through TransferHelper, skipped
 * when the OTA core is busy. The outcome code becomes the boolean Flutter result, and a thrown
 * exception becomes WATCHFACE_CURRENT_ERROR.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.bytes.ByteUtils
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get current watch face information
 */
internal fun DeviceWatchPlugin.getCurrentWatchFace(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🎨 Requesting current watch face")
        
        val ret: Int
        if (wizManager.otaCore.checkBusy()) {
            ret = 1
        } else {
            // Payload: leading 1, then a 0 byte followed by a 4-byte zero value
            val payload = ByteArray(6)
            payload[0] = 1.toByte()
            val watchFaceInfo = ByteArray(5)
            watchFaceInfo[0] = 0.toByte()
            val valueBytes = ByteUtils.intToBytes(0, 4)
            System.arraycopy(valueBytes, 0, watchFaceInfo, 1, valueBytes.size)
            // Copying at offset 1 puts all five bytes of watchFaceInfo after the leading byte, so
            // the six-byte payload is filled exactly.
            System.arraycopy(watchFaceInfo, 0, payload, 1, watchFaceInfo.size)
            TransferHelper.sendCommand(32, 2, 0, payload)
            ret = 0
        }
        
        val success = isSuccessCode(ret)
        if (!success) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ getCurrentWatchFace command not acknowledged, ret=$ret")
        }
        
        // True here only means the command was sent; no reply from the watch is awaited.
        result.success(success)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get current watch face", e)
        result.error("WATCHFACE_CURRENT_ERROR", e.message, null)
    }
}
