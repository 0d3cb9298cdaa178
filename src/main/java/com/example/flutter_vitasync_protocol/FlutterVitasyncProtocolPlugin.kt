/*
 * Passes tag-and-value encoding and decoding through to a native library over one method channel,
 * and also answers a platform-version query. Values may arrive as a byte array or as a list of
 * numbers, and both forms are turned into a ByteArray before the JNI call, so native code sees one
 * format. encode replies with the encoded bytes and decode with a string-keyed map built by native
 * code; in both cases a null native result becomes an error reply.
 */
package com.example.flutter_vitasync_protocol

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterVitasyncProtocolPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel

    companion object {
        init {
            System.loadLibrary("vitasync_protocol_native")
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_vitasync_protocol")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }

            "encode" -> {
                // Reading the tag as Number and then calling toInt accepts it whether the codec
                // delivers an Integer or a Long, and a missing tag becomes 0.
                val tag1 = (call.argument<Number>("tag1") ?: 0).toInt()
                val tag2 = (call.argument<Number>("tag2") ?: 0).toInt()
                val rawValue = call.argument<Any>("value")
                // Lists are converted element by element: non-numbers are dropped and toByte keeps
                // only the low 8 bits, so [1, "x", 300] becomes the bytes 1 and 44.
                val valueBytes =
                    when (rawValue) {
                        is ByteArray -> rawValue
                        is List<*> -> rawValue.mapNotNull { (it as? Number)?.toByte() }.toByteArray()
                        // A missing value is passed to native code as null rather than rejected.
                        null -> null
                        else -> {
                            result.error("INVALID_VALUE", "Unsupported value type: ${rawValue::class}", null)
                            // The bare return leaves onMethodCall right after the error reply, so
                            // native encoding is skipped.
                            return
                        }
                    }
                val encoded = encodeNative(tag1, tag2, valueBytes)
                if (encoded != null) result.success(encoded)
                else result.error("ENCODE_FAILED", "Native encoding failed", null)
            }

            "decode" -> {
                val rawInput = call.argument<Any>("input")
                // Here any other type, and a missing argument too, falls to null, so both are
                // reported below as INVALID_INPUT.
                val inputBytes =
                    when (rawInput) {
                        is ByteArray -> rawInput
                        is List<*> -> rawInput.mapNotNull { (it as? Number)?.toByte() }.toByteArray()
                        else -> null
                    }

                if (inputBytes != null) {
                    val resultMap = decodeNative(inputBytes)
                    // The map goes back through the standard codec, so every value in it must be a
                    // type that codec can encode.
                    if (resultMap != null) result.success(resultMap)
                    else result.error("DECODE_FAILED", "Native decoding failed", null)
                } else {
                    result.error("INVALID_INPUT", "Input is null", null)
                }
            }

            else -> result.notImplemented()
        }
    }

    // JNI 接口
    external fun encodeNative(
        tag1: Int,
        tag2: Int,
        value: ByteArray?,
    ): ByteArray?

    external fun decodeNative(input: ByteArray): Map<String, Any>?

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
