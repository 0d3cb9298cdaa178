/*
 * Turns watch SDK callbacks for scan errors, found devices and today's heart-rate record into
 * plain maps and lists. Each result is logged and then sent to Flutter through the plugin's
 * sendEvent.
 */
package com.valtenix.device_watch

import com.lormeza.syncservice.sdk.property.WizScanErrorCode
import health.HealthRecordInfo
import io.reactivex.rxjava3.exceptions.AppLog
import model.WizDevice

class ScanEventReporter(@JvmField val plugin: DeviceWatchPlugin) {

    fun reportScanError(errorCode: WizScanErrorCode) {
        AppLog.error("DeviceWatchPlugin", "❌ Scan failed with error code: $errorCode")
        // The error code is sent twice: once as the value of a() and once as its name.
        plugin.sendEvent(
            "scanError", mapOf(
                "errorCode" to errorCode.a(),
                "error" to errorCode.name
            )
        )
    }

    fun reportDeviceFound(device: WizDevice) {
        // A null mac or name becomes an empty string, and rssi is the constant -60 rather than a
        // value read from the device.
        val deviceData = mapOf(
            "deviceId" to (device.mac ?: ""),
            "deviceName" to (device.name ?: ""),
            "rssi" to -60
        )
        AppLog.info(
            "DeviceWatchPlugin",
            "📡 Device found: ${device.name ?: "Unknown"} (${device.mac ?: "N/A"})"
        )
        plugin.sendEvent("deviceFound", deviceData)
    }

    fun reportHeartRateData(data: HealthRecordInfo) {
        AppLog.info("DeviceWatchPlugin", "❤️ Today heart rate data received from watch SDK")
        // Null entries are dropped, and a null itemData yields an empty heartRateItems list rather
        // than null.
        val heartRateList = data.itemData?.filterNotNull()?.map { item ->
            mapOf(
                "offset" to item.offset,
                "value" to item.value
            )
        } ?: emptyList()

        // itemCount is the SDK's own count, not the size of the filtered list. hasMoreData comes
        // from isHave, and startTime is sent as startMinutesFromZeroClock.
        val eventData = mapOf(
            "year" to data.year,
            "month" to data.month,
            "day" to data.day,
            "startMinutesFromZeroClock" to data.startTime,
            "itemCount" to data.itemCount,
            "hasMoreData" to data.isHave,
            "heartRateItems" to heartRateList
        )

        AppLog.info(
            "DeviceWatchPlugin",
            "❤️ Sending heart rate event to Flutter with ${heartRateList.size} items (hasMore=${data.isHave})"
        )
        plugin.sendEvent("heartRateDataReceived", eventData)
    }
}
