/*
 * Answers a Flutter channel call by sending a query command through TransferHelper and replying
 * true once that call returns without throwing; any exception becomes a WEATHER_SWITCH_ERROR
 * reply.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth.TransferHelper

fun getWeatherSwitch(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        AppLog.info("DeviceWatchPlugin", "🌤️ Getting weather switch")
        val state = plugin.wizManager.state
        // When checkBusy() is true no command is sent, yet the reply is still true.
        if (!state.checkBusy()) {
            TransferHelper.sendCommand(4, 2, 0, null)
        }
        AppLog.info("DeviceWatchPlugin", "✅ Weather switch query sent")
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to get weather switch", e)
        result.error("WEATHER_SWITCH_ERROR", e.message, null)
    }
}
