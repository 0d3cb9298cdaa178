/*
 * Queries the watch for its incoming call reminder switch under command numbers 8 and 4, sending
 * nothing while checkBusy() reports true. The Flutter call gets success(true) whenever no
 * exception is thrown, so it confirms only that the request path ran, not any reply.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.filetransfer.FileTransferManager
import app.protocol.bean.DeviceCommandBean

import com.lormeza.syncservice.sdk.property.WizCommonOperate

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getIncomingCallReminderSwitch(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "📞 Getting incoming call reminder switch")
    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          TransferHelper.sendCommand(
              8,
              4,
              0,
              DeviceCommandBean(3).apply {
                secondary = WizCommonOperate.WIZ_OPERATE_QUERY
              }.toBytes()
          )
        }
      }
    }
    AppLog.info("DeviceWatchPlugin", "✅ Incoming call reminder switch query sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to get incoming call reminder switch", e)
    result.error("INCOMING_CALL_REMINDER_SWITCH_ERROR", e.message, null)
  }
}
