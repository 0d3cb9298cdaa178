/*
 * Requests today's heart rate data, passing receivedCount to the watch as a two-byte field. It
 * builds the same three-byte layout as the history request but under second command number 3, and
 * shares that request's HEART_RATE_ERROR code.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.bytes.ByteUtils
import app.filetransfer.FileTransferManager

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getTodayHeartRateData(receivedCount: Int, result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "❤️ Requesting today heart rate data, receivedCount: $receivedCount")

    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          val sendData = ByteArray(3)
          sendData[0] = 1

          // For receivedCount 5 the payload becomes a leading 1 followed by 5 encoded in two bytes
          // by ByteUtils, where the history request always encodes 0.
          val planIdBytes = ByteUtils.intToBytes(receivedCount, 2)
          if (planIdBytes.isNotEmpty()) {
            System.arraycopy(planIdBytes, 0, sendData, 1, planIdBytes.size)
          }

          TransferHelper.sendCommand(
              48,
              3,
              0,
              sendData
          )
        }
      }
    }
    AppLog.info("DeviceWatchPlugin", "✅ Today heart rate data request sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to request heart rate data", e)
    result.error("HEART_RATE_ERROR", e.message, null)
  }
}
