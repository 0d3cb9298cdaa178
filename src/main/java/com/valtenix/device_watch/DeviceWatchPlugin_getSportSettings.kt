/*
 * Requests sport settings with command numbers 64 and 1 and no payload, the same first number as
 * the sport data request with a different second one.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getSportSettings(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "🏃 Getting sport settings")

    wizManager.state.apply {
      // Unlike the other requests in this plugin, this one is not wrapped in
      // FileTransferManager.fileName.let, so only checkBusy() decides whether to send.
      if (!checkBusy()) {
        TransferHelper.sendCommand(
            64,
            1,
            0,
            null
        )
      }
    }

    AppLog.info("DeviceWatchPlugin", "✅ Sport settings request sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to get sport settings", e)
    result.error("SPORT_SETTINGS_ERROR", e.message, null)
  }
}
