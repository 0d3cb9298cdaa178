/*
 * Handles the setWatchFace channel call by logging the byte size of faceData and replying true; it
 * returns WATCHFACE_ERROR with the exception message only if that logging throws.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * setWatchFace 命令执行器
 */
internal class WatchFaceSetter(
    private val faceData: ByteArray,
    private val result: MethodChannel.Result
) {
    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🎨 Setting watch face, data size: ${faceData.size}")
            // TODO: 实现表盘设置逻辑
            AppLog.info("DeviceWatchPlugin", "✅ Watch face set (待实现)")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to set watch face", e)
            result.error("WATCHFACE_ERROR", e.message, null)
        }
    }
}
