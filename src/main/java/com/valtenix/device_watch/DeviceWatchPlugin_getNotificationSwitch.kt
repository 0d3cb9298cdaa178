/*
 * Queries the watch's notification switch with command numbers 16 and 2 and no payload, sending
 * only when checkBusy() reports false. The Flutter result is success(true) whenever no exception
 * occurs, whether or not the command went out.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.filetransfer.FileTransferManager

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getNotificationSwitch(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "🔔 Getting notification switch")
    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          TransferHelper.sendCommand(
              16,
              2,
              0,
              null
          )
        }
      }
    }
    AppLog.info("DeviceWatchPlugin", "✅ Notification switch query sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to get notification switch", e)
    result.error("NOTIFICATION_SWITCH_ERROR", e.message, null)
  }
}
