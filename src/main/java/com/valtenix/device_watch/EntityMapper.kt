package com.valtenix.device_watch

import scan.ScannedDevice

/**
 * Turns WizClient's answers into the maps that Flutter gets. A query's answer is already the data
 * of the watch's reply event, so it goes out as it is.
 */
object EntityMapper {
    fun batteryInfoToMap(info: Map<String, Any?>) = info
    fun subDeviceInfoToMap(info: Map<String, Any?>) = info
    fun wizDeviceInfoToMap(info: Map<String, Any?>) = info
    fun heartRateSettingsToMap(settings: Map<String, Any?>) = settings
    fun sportSettingsToMap(settings: Map<String, Any?>) = settings
    fun notificationSwitchToMap(switch: Any?) = switch
    fun weatherSwitchToMap(switch: Map<String, Any?>) = switch
    fun incomingCallReminderSwitchToMap(switch: Map<String, Any?>) = switch
    fun watchFaceToMap(watchFace: Any?) = watchFace
    fun hrPointToMap(point: Any?) = point
    fun hrDayToMap(day: Any?) = day
    fun dailyActivityToMap(activity: Any?) = activity
    fun downloadResultToMap(result: Map<String, Any?>) = result

    /** A found watch as the deviceFound event carries it. */
    fun scanDeviceToMap(device: Any?): Map<String, Any?> {
        val scanned = device as ScannedDevice
        return mapOf("deviceId" to (scanned.deviceId ?: ""), "deviceName" to (scanned.deviceName ?: ""))
    }

    /** Code 0 means the transfer started. */
    fun fileTransferResponseToMap(code: Int): Map<String, Any?> = mapOf("code" to code, "success" to (code == 0))
}
