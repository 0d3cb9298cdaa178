package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.a_2

/**
 * setWatchFace 命令执行器
 */
internal class WatchFaceSetter(
    private val faceData: ByteArray,
    private val result: MethodChannel.Result
) {
    /**
     * Each call answers result exactly once: true on the normal path, or WATCHFACE_ERROR carrying
     * the exception message.
     */
    fun run() {
        try {
            a_2.i("DeviceWatchPlugin", "🎨 Setting watch face, data size: ${faceData.size}")
            // TODO: 实现表盘设置逻辑
            a_2.i("DeviceWatchPlugin", "✅ Watch face set (待实现)")
            result.success(true)
        } catch (e: Exception) {
            a_2.k("DeviceWatchPlugin", "❌ Failed to set watch face", e)
            result.error("WATCHFACE_ERROR", e.message, null)
        }
    }
}
