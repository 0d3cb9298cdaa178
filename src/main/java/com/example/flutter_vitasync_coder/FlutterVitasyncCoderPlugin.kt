/*
 * Exposes a native audio codec library to Flutter over one method channel that offers four codec
 * calls. Each handler reads a byte array and optional numeric settings from the call, fills any
 * missing setting with a fixed default, calls the matching JNI function synchronously and replies
 * with the bytes it returns. A null input and a null native result get separate error codes, so
 * Dart can tell a bad argument from a failed conversion. The native library must be loaded before
 * any external function is called, and the companion initializer does this.
 */
package com.example.flutter_vitasync_coder

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterVitasyncCoderPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel

    companion object {
        /**
         * Runs when the class is first initialized, before any instance exists; if the library
         * cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the plugin class
         * fails to initialize.
         */
        init {
            System.loadLibrary("vitasync_coder")
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_vitasync_coder")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {

        // Handlers run on the thread the channel delivers calls on, which is the platform main
        // thread by default, so each native call finishes before its reply is sent.
        when (call.method) {
            "convertMsbcToOpus" -> {
                val inputData = call.argument<ByteArray>("input")
                // Missing settings fall back to 16000, 1 and 32000, so a call that passes only
                // input gets exactly those values.
                val sampleRate = call.argument<Int>("sampleRate") ?: 16000
                val channels = call.argument<Int>("channels") ?: 1
                val bitrate = call.argument<Int>("bitrate") ?: 32000

                // inputData is checked here even though the external declaration accepts null, so
                // native code never receives null from this path.
                if (inputData != null) {
                    val output = convertMsbcToOpus(inputData, sampleRate, channels, bitrate)
                    if (output != null) {
                        result.success(output)
                    } else {
                        result.error("CONVERT_FAIL", "转换失败", null)
                    }
                } else {
                    result.error("INVALID_INPUT", "输入为空", null)
                }
            }

            "decodeMsbc" -> {
                val input = call.argument<ByteArray>("input")
                if (input != null) {
                    // decodeMsbc gets only the bytes; no rate or channel settings are passed to
                    // it.
                    val decoded = decodeMsbc(input)
                    if (decoded != null) {
                        result.success(decoded)
                    } else {
                        result.error("DECODE_FAIL", "解码失败", null)
                    }
                } else {
                    result.error("INVALID_INPUT", "输入为空", null)
                }
            }

            "encodeOpus" -> {
                val inputData = call.argument<ByteArray>("input")
                val sampleRate = call.argument<Int>("sampleRate") ?: 16000
                val channels = call.argument<Int>("channels") ?: 1
                val bitrate = call.argument<Int>("bitrate") ?: 32000

                if (inputData != null) {
                    val encoded = encodeOpus(inputData, sampleRate, channels, bitrate)
                    if (encoded != null) {
                        result.success(encoded)
                    } else {
                        result.error("ENCODE_FAIL", "编码失败", null)
                    }
                } else {
                    result.error("INVALID_INPUT", "输入为空", null)
                }
            }

            "decodeOpus" -> {
                val input = call.argument<ByteArray>("input")
                val sampleRate = call.argument<Int>("sampleRate") ?: 16000
                val channels = call.argument<Int>("channels") ?: 1
                // frameSize defaults to 320 when omitted, and unlike the encoding calls no bitrate
                // is read.
                val frameSize = call.argument<Int>("frameSize") ?: 320

                if (input != null) {
                    val decoded = decodeOpus(input, sampleRate, channels, frameSize)
                    if (decoded != null) {
                        result.success(decoded)
                    } else {
                        result.error("DECODE_FAIL", "解码失败", null)
                    }
                } else {
                    result.error("INVALID_INPUT", "输入为空", null)
                }
            }

            else -> result.notImplemented()
        }
    }

    // JNI 接口
    external fun convertMsbcToOpus(
        inputData: ByteArray?,
        sampleRate: Int,
        channels: Int,
        bitrate: Int,
    ): ByteArray?

    external fun decodeMsbc(input: ByteArray): ByteArray?

    external fun encodeOpus(
        inputData: ByteArray,
        sampleRate: Int,
        channels: Int,
        bitrate: Int,
    ): ByteArray?

    external fun decodeOpus(
        input: ByteArray,
        sampleRate: Int,
        channels: Int,
        frameSize: Int,
    ): ByteArray?

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // After this the plugin receives no more calls on this channel.
        channel.setMethodCallHandler(null)
    }
}
