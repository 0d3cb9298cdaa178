/*
 * Starts a firmware update for the startOTA channel call. The plugin resolves the given path to a
 * file, that file's absolute path goes to requestOta2, and the plugin's isSuccessCode judges the
 * returned code. A path that cannot be resolved stops early with OTA_FILE_NOT_FOUND. When the
 * request returns a non-success code or throws, the plugin's clearCachedFirmware is called before
 * the method returns.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * startOTA 命令执行器
 */
internal class OtaStarter(
    private val firmwarePath: String,
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {
    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🔄 Starting OTA update: $firmwarePath")

            val firmwareFile = plugin.resolveFirmwareFile(firmwarePath)
            if (firmwareFile == null) {
                AppLog.error("DeviceWatchPlugin", "❌ Unable to access firmware file: $firmwarePath")
                result.error(
                    "OTA_FILE_NOT_FOUND",
                    "Firmware file not found or inaccessible",
                    null
                )
                return
            }

            val normalizedPath = firmwareFile.absolutePath
            AppLog.info("DeviceWatchPlugin", "🔄 Prepared OTA firmware path: $normalizedPath (${firmwareFile.length()} bytes)")
            val ret = plugin.wizManager.manager.requestOta2(normalizedPath)
            val success = plugin.isSuccessCode(ret)
            if (!success) {
                AppLog.error("DeviceWatchPlugin", "❌ Failed to start OTA, ret=$ret")
                plugin.clearCachedFirmware()
            } else {
                AppLog.info("DeviceWatchPlugin", "✅ OTA update started")
            }
            // A non-success code is still reported through success(false), not as a channel error;
            // only a thrown exception produces OTA_ERROR.
            result.success(success)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to start OTA", e)
            result.error("OTA_ERROR", e.message, null)
            plugin.clearCachedFirmware()
        }
    }
}
