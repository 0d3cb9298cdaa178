/*
 * Queries the watch's lock-screen gesture settings with a fixed three-byte payload under command
 * numbers 3 and 7, sent only when checkBusy() reports false. success(true) is returned whenever no
 * exception was thrown, sent or not, and failures come back as LOCK_SCREEN_GESTURE_SETTINGS_ERROR.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import app.filetransfer.FileTransferManager

import com.lormeza.syncservice.sdk.property.WizCommonOperateEx
import com.lormeza.syncservice.sdk.property.WizSwitchState

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

internal fun DeviceWatchPlugin.getLockScreenGestureSettings(result: MethodChannel.Result) {
  try {
    AppLog.info("DeviceWatchPlugin", "🖐️ Getting lock-screen gesture settings")
    wizManager.state.apply {
      FileTransferManager.fileName.let {
        if (!checkBusy()) {
          val sendData = ByteArray(3)
          sendData[0] = 0x00
          // toByte() keeps only the low eight bits of each enum value, giving the layout [0x00,
          // query code, off state].
          sendData[1] = WizCommonOperateEx.WIZ_OPERATE_QUERY.getValue().toByte()
          sendData[2] = WizSwitchState.WIZ_OFF.getValue().toByte()

          TransferHelper.sendCommand(
              3,
              7,
              0,
              sendData
          )
        }
      }
    }

    AppLog.info("DeviceWatchPlugin", "✅ Lock-screen gesture settings query sent")
    result.success(true)
  } catch (e: Exception) {
    AppLog.error("DeviceWatchPlugin", "❌ Failed to get lock-screen gesture settings", e)
    result.error("LOCK_SCREEN_GESTURE_SETTINGS_ERROR", e.message, null)
  }
}
