/*
 * Sends the firmware upgrade condition query when the OTA core is idle, then hands the outcome
 * code to buildOtaStatus and returns whatever it builds to Flutter. Exceptions become
 * OTA_CONDITION_ERROR.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

/**
 * Get OTA firmware upgrade condition
 */
internal fun DeviceWatchPlugin.getFirmwareUpgradeCondition(result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "📋 Querying firmware upgrade condition")
        
        // ret is 0 when the query was sent, 1 when the core was busy
        val busy = wizManager.otaCore.checkBusy()
        val ret = if (!busy) {
            TransferHelper.sendCommand(1, 9, 0, null)
            0
        } else 1
        
        // A busy core still yields a status, built from ret 1, rather than an error.
        val status = buildOtaStatus(ret)
        AppLog.info("DeviceWatchPlugin", "📋 OTA condition: $status")
        
        result.success(status)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get OTA condition", e)
        result.error("OTA_CONDITION_ERROR", e.message, null)
    }
}
