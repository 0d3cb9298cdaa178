package com.valtenix.device_watch

import com.tencent.smtt.sdk.OwnerHandler
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import ota.VersionCheckInfo

/**
 * Absent or non-String entries in param are skipped, so those fields keep VersionCheckInfo's
 * defaults.
 */
internal fun checkFirmwareNewVersion(plugin: DeviceWatchPlugin, param: Map<String, Any>, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🌐 Checking firmware new version with param: $param")
        
        // Tạo VersionCheckInfo object từ param
        val versionCheckInfo = VersionCheckInfo()
        
        // Set các thuộc tính từ param map
        param["deviceModel"]?.let { deviceModel ->
            if (deviceModel is String) {
                versionCheckInfo.deviceModel = deviceModel
            }
        }
        
        param["macAddress"]?.let { macAddress ->
            if (macAddress is String) {
                versionCheckInfo.macAddress = macAddress
            }
        }
        
        param["deviceName"]?.let { deviceName ->
            if (deviceName is String) {
                versionCheckInfo.deviceName = deviceName
            }
        }
        
        param["currentVersion"]?.let { currentVersion ->
            if (currentVersion is String) {
                versionCheckInfo.currentVersion = currentVersion
            }
        }
        
        // Gọi queryOtaVersion
        val otaCore = plugin.wizManager.state.otaCore
        // The index is reset and any queued message 101 on secondary is removed before the query.
        // The cast throws if secondary is not an OwnerHandler, which lands in the catch.
        otaCore.index = 0
        (otaCore.secondary as OwnerHandler).removeMessages(101)
        otaCore.queryOtaVersion(versionCheckInfo)
        // True means only that the query was issued. It does not say whether a newer version
        // exists.
        result.success(true)
        
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to check firmware new version", e)
        result.error("OTA_CHECK_VERSION_ERROR", e.message, null)
    }
}
