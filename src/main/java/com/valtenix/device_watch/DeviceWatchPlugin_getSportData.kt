/*
 * Requests sport data from the watch with command numbers 64 and 5 and a null payload, skipped
 * while checkBusy() reports true. Any exception becomes SPORT_DATA_ERROR; otherwise the caller
 * gets success(true), and nothing here reads the watch's answer.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.filetransfer.FileTransferManager

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getSportData(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "🏃 Requesting sport data")
    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          TransferHelper.sendCommand(
              64,
              5,
              0,
              null
          )
        }
      }
    }

    AppLog.info("DeviceWatchPlugin", "✅ Sport data request sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to request sport data", e)
    result.error("SPORT_DATA_ERROR", e.message, null)
  }
}
