/*
 * Sets up the sync SDK once per plugin instance. It starts the manager with the application
 * context, turns on debug logging, and then wires the plugin's listeners and handlers into the SDK
 * state, bind manager, data pipe and OTA core. wizRegistered is set only after every step has
 * succeeded, so later calls return true at once. If a step fails partway, the reply is INIT_ERROR
 * and the flag stays false, so the next call runs the whole setup again.
 */
package com.valtenix.device_watch

import com.ss.android.ttvecamera.o
import com.lormeza.syncservice.sdk.property.WizLogLevel
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import app.filetransfer.LogConfig
import syncsdk.WizState
import app.bluetooth.TransferHelper
import app.bluetooth.TransferService

fun initialize(plugin: DeviceWatchPlugin, result: MethodChannel.Result) {
    try {
        if (plugin.wizRegistered) {
            result.success(true)
            return
        }

        AppLog.info("DeviceWatchPlugin", "🔧 Initializing WizSyncService SDK")

        // The cast throws ClassCastException if the application context is not an Application, and
        // the catch below turns that into INIT_ERROR.
        plugin.wizManager.init(plugin.context.applicationContext as android.app.Application)

        val wizState = plugin.wizManager.state
        wizState.initDone = true

        WizState.config.logLevel = WizLogLevel.DEBUG
        LogConfig.enabled = true
        WizState.config.logger = o(5)

        wizState.deviceInfo = plugin.deviceInfoListener
        // Each !! throws NullPointerException if reconnectPolicy or bindManager is null, which
        // ends the setup with INIT_ERROR before wizRegistered is set.
        wizState.reconnectPolicy!!.listeners.add(plugin.reconnectListener)
        wizState.bindManager!!.watchFaceListener = plugin.watchFaceListener
        wizState.bindManager!!.heartRateHandler = plugin.heartRateHandler
        wizState.bindManager!!.sportHandler = plugin.sportHandler
        wizState.bindManager!!.bloodGlucoseHandler = plugin.bloodGlucoseHandler
        wizState.bindManager!!.nfcHandler = plugin.nfcHandler

        wizState.dataPipe.fileReceiver = plugin.fileReceiver
        // Throws if the transfer service has not been initialised yet
        TransferHelper.mTransferService
        // This runs only when the access above did not throw, so the service receives the pipe
        // after its file receiver has already been set.
        TransferService.dataPipe = wizState.dataPipe

        wizState.otaCore.upgradeListener = plugin.upgradeListener

        wizState.sendManager = plugin.sendManager
        wizState.bindManager!!.mediaHandler = plugin.mediaHandler
        wizState.bindManager!!.watchHandler = plugin.watchHandler
        wizState.bindManager!!.watchFaceHandler = plugin.watchFaceHandler
        wizState.bindManager!!.watchFaceFileSender = plugin.watchFaceFileSender
        wizState.bindManager!!.settingHandler = plugin.settingHandler

        plugin.wizRegistered = true
        AppLog.info("DeviceWatchPlugin", "✅ WizSyncService SDK initialized successfully")
        result.success(true)
    } catch (e: Exception) {
        AppLog.error("DeviceWatchPlugin", "❌ Failed to initialize SDK", e)
        result.error("INIT_ERROR", e.message, null)
    }
}
