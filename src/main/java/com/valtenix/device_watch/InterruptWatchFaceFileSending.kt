/*
 * Stops the watch-face file transfer for the given path through TransferHelper, then tells the
 * bind manager's watch-face sender, if one is set, that sending was aborted.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth.TransferHelper

fun interruptWatchFaceFileSending(strPath: String, plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🎨 Interrupt watch face file sending: path=$strPath")
        val state = plugin.wizManager.state
        TransferHelper.interruptFileTransfer(strPath)
        val sender = state.bindManager!!.watchFaceFileSender
        // The ?. call skips the notification when no sender is registered.
        sender?.reportWatchFaceSendingAborted()
        // The reply comes from isSuccessCode applied to the constant 0, not to any value returned
        // by the interrupt call above.
        val ack = plugin.isSuccessCode(0)
        if (!ack) {
            AppLog.warn("DeviceWatchPlugin", "⚠️ interruptWatchFaceFileSending command not acknowledged, ret=0, path=$strPath")
        }
        result.success(ack)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to interrupt watch face file sending: path=$strPath", e)
        result.error("WATCHFACE_FILE_INTERRUPT_ERROR", e.message, null)
    }
}
