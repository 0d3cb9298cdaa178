/*
 * Bridges a Flutter app to a headset connection layer: one method channel takes commands, two
 * event channels carry updates back, and a TransferHost is built around a connector that gets two
 * ShokzEventCallback instances. Each command is wrapped in a task object that receives this plugin
 * and the pending result, then queued on a single-thread executor, so tasks run one at a time in
 * the order calls arrive. onMethodCall itself replies only when sendData has a null payload, and
 * otherwise leaves the result to the task. Stream handlers and callbacks are all handed this
 * plugin, which exposes its sinks, scanning flag, context and connection manager as public mutable
 * state.
 */
package com.example.flutter_shokz_connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import bluetooth.ShokzActionTask
import bluetooth.ShokzConnectTask
import bluetooth.ShokzDataStreamHandler
import bluetooth.ShokzEventCallback
import bluetooth.ShokzStateStreamHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import transfer.TransferHost

class FlutterShokzConnectPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Posting to this Handler runs code on the Android main thread, the thread Flutter expects
     * channel replies and sink events on.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so queued tasks never overlap and each one sees the effects of the tasks
     * submitted before it.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    lateinit var methodChannel: MethodChannel
    lateinit var context: Context

    /**
     * Stays null until onAttachedToEngine builds it.
     */
    var connectionManager: TransferHost? = null

    /**
     * This class never assigns either sink itself, so both stay null unless code holding this
     * plugin sets them.
     */
    var stateSink: EventChannel.EventSink? = null
    var protocolSink: EventChannel.EventSink? = null
    var scanning = false

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext

        methodChannel = MethodChannel(binding.binaryMessenger, "flutter_shokz_connect/method").apply {
            setMethodCallHandler(this@FlutterShokzConnectPlugin)
        }

        // 状态层事件 Channel
        EventChannel(binding.binaryMessenger, "flutter_shokz_connect/state_event")
            .setStreamHandler(ShokzDataStreamHandler(this))

        // 协议层事件 Channel
        EventChannel(binding.binaryMessenger, "flutter_shokz_connect/protocol_event")
            .setStreamHandler(ShokzStateStreamHandler(this))

        // The second argument, 1 or 2, is the only thing telling these two callbacks apart, and
        // both are passed to the connector built below.
        val stateCallback = ShokzEventCallback(this, 1)
        val protocolCallback = ShokzEventCallback(this, 2)

        connectionManager = TransferHost().apply {
            connector = androidx.appcompat.app.g_2(context, stateCallback, protocolCallback)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
        // After shutdown, tasks already queued still run, but any further execute call is rejected
        // with RejectedExecutionException.
        executor.shutdown()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A method name not listed here gets no reply.
        when (call.method) {
            "startScan" -> {
                // startScan, disconnect and startAiProcess all use ShokzActionTask and differ only
                // in the final code, 0, 1 or 2.
                executor.execute(
                    ShokzActionTask(
                        this,
                        result,
                        0
                    )
                )
            }
            "connect" -> {
                // A missing deviceId becomes an empty string, and the task is still queued with
                // it.
                val deviceId = call.argument<String>("deviceId") ?: ""
                executor.execute(
                    ShokzConnectTask(
                        this,
                        deviceId,
                        result,
                        0
                    )
                )
            }
            "disconnect" -> {
                executor.execute(
                    ShokzActionTask(
                        this,
                        result,
                        1
                    )
                )
            }
            "sendCommand" -> {
                // connect, sendCommand and isConnected share ShokzConnectTask and are told apart
                // only by the final code, 0, 1 or 2.
                val command = call.argument<String>("command") ?: ""
                executor.execute(
                    ShokzConnectTask(
                        this,
                        command,
                        result,
                        1
                    )
                )
            }
            "isConnected" -> {
                val deviceId = call.argument<String>("deviceId") ?: ""
                executor.execute(
                    ShokzConnectTask(
                        this,
                        deviceId,
                        result,
                        2
                    )
                )
            }
            "sendData" -> {
                val data = call.argument<ByteArray>("data")
                // A null payload is rejected at once on the calling thread, and nothing is queued.
                if (data != null) {
                    executor.execute(
                        androidx.compose.foundation.text.contextmenu.internal.g_2(this, data, result, 16)
                    )
                } else {
                    result.error("INVALID_ARGUMENT", "data is null", null)
                }
            }

            "startAiProcess" -> {
                executor.execute(
                    ShokzActionTask(
                        this,
                        result,
                        2
                    )
                )
            }
        }
    }
}
