/*
 * Requests sub device info from the watch with command numbers 1 and 16 and a null payload, sent
 * only when checkBusy() reports false. success(true) follows any run without an exception, even
 * one where the send was skipped, and exceptions become SUB_DEVICE_INFO_ERROR.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.filetransfer.FileTransferManager

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getSubDeviceInfo(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "🛰️ Requesting sub device info")
    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          TransferHelper.sendCommand(
              1,
              16,
              0,
              null
          )
        }
      }
    }
    AppLog.info("DeviceWatchPlugin", "✅ Sub device info request sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to get sub device info", e)
    result.error("SUB_DEVICE_INFO_ERROR", e.message, null)
  }
}
