/*
 * Asks the watch for stored heart rate history, sending only when checkBusy() reports false, and
 * answers the Flutter call with success(true) whether or not a command went out, or with
 * HEART_RATE_ERROR on any exception.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.bytes.ByteUtils
import app.filetransfer.FileTransferManager

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getHistoryHeartRateData(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "❤️ Requesting history heart rate data")
    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          val sendData = ByteArray(3)
          sendData[0] = 1
          val planIdBytes = ByteUtils.intToBytes(0, 2)
          // An empty encoding leaves bytes 1 and 2 at their zero default, while an encoding longer
          // than two bytes would make arraycopy throw into the catch.
          if (planIdBytes.isNotEmpty()) {
            System.arraycopy(planIdBytes, 0, sendData, 1, planIdBytes.size)
          }
          TransferHelper.sendCommand(
              48,
              4,
              0,
              sendData
          )
        }
      }
    }

    AppLog.info("DeviceWatchPlugin", "✅ History heart rate data request sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to request history heart rate data", e)
    result.error("HEART_RATE_ERROR", e.message, null)
  }
}
