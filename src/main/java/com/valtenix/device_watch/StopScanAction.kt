/*
 * Handles a Flutter call to stop scanning. It asks the watch manager to stop the scan and replies
 * true. If the call throws, it replies with a SCAN_ERROR error holding the exception message.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

class StopScanAction(
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {

    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🛑 Stopping device scan")
            plugin.wizManager.instance.stopScan()
            AppLog.info("DeviceWatchPlugin", "✅ Device scan stopped")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to stop scan", e)
            result.error("SCAN_ERROR", e.message, null)
        }
    }
}
