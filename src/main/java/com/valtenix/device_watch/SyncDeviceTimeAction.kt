/*
 * Handles a Flutter call to set the watch clock from the phone's local time. It packs the date,
 * the time and the whole-hour timezone offset into an 8-byte payload and sends it with
 * TransferHelper, unless the manager reports busy. The reply is true once the payload is sent,
 * false when busy, and TIME_SYNC_ERROR when anything throws.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import java.util.Calendar
import app.bluetooth.TransferHelper

class SyncDeviceTimeAction(
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {

    fun run() {
        try {
            val calendar = Calendar.getInstance()
            val timeZone = calendar.timeZone
            AppLog.info("DeviceWatchPlugin", "🕒 timeZone: $timeZone")

            // getOffset at the current instant includes daylight saving. Integer division
            // truncates, so UTC+5:30 (19,800,000 ms) becomes 5, and UTC−5 becomes −5.
            val timezoneOffset = timeZone.getOffset(calendar.timeInMillis)
            val timezoneOffsetInHours = timezoneOffset / 1000 / 60 / 60

            // The device expects the year as an offset from 1900
            val year = calendar[Calendar.YEAR] - 1900
            // Calendar months are zero-based, so March (2) is sent as 3.
            val month = calendar[Calendar.MONTH] + 1
            val date = calendar[Calendar.DAY_OF_MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val min = calendar[Calendar.MINUTE]
            val sec = calendar[Calendar.SECOND]

            val manager = plugin.wizManager.instance
            val checkBusy = manager.checkBusy()
            // When the manager is busy nothing is sent and the reply is false.
            if (!checkBusy) {
                val opType: Byte = 0x00

                val data = byteArrayOf(
                    year.toByte(),
                    month.toByte(),
                    date.toByte(),
                    hour.toByte(),
                    min.toByte(),
                    sec.toByte(),
                    timezoneOffsetInHours.toByte()
                )

                // The layout is opType 0x00 followed by the seven fields. For example, 2024-03-15
                // 09:30:00 at UTC+1 gives [0, 124, 3, 15, 9, 30, 0, 1].
                val sendData = ByteArray(data.size + 1)
                sendData[0] = opType
                if (data.isNotEmpty()) {
                    System.arraycopy(data, 0, sendData, 1, data.size)
                }
                TransferHelper.sendCommand(1, 2, 0, sendData)
            } else {
                result.success(false)
                return
            }

            AppLog.info("DeviceWatchPlugin", "🕒 Sync device time request sent")
            result.success(true)
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "❌ Failed to sync device time", e)
            result.error("TIME_SYNC_ERROR", e.message, null)
        }
    }
}
