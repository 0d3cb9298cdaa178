/*
 * Passes a firmware URL and its MD5 to the SDK manager's download call and reports true once that
 * call returns without throwing, not when the download completes or matches the MD5.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun downloadFirmwarePackage(plugin: DeviceWatchPlugin,firmwareUrl: String, md5: String, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "⬇️ Downloading firmware package: $firmwareUrl")
        
        // Call downloadFirmwareUpdate
        plugin.wizManager.downloadFirmwareUpdate(firmwareUrl, md5)
        result.success(true)
        
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to download firmware package", e)
        result.error("OTA_DOWNLOAD_ERROR", e.message, null)
    }
}
