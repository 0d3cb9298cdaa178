package com.fluttercandies.flutter_image_compress

import android.content.Context
import imagecodec.ChannelCall
import imagecodec.ImageExportTask
import imagecodec.PendingResult
import imagelog.Logs
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/** flutter_image_compress's channel: compresses an image file into bytes or into another file (ImageExportTask). */
class ImageCompressPlugin : FlutterPlugin {
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        MethodChannel(binding.binaryMessenger, "flutter_image_compress").setMethodCallHandler { call, result ->
            when (call.method) {
                "showLog" -> {
                    Logs.debug = call.arguments == true
                    result.success(1)
                }
                "compressWithFile" -> PendingResult.executor.execute(ImageExportTask(ChannelCall(call, result), context, 0))
                "compressWithFileAndGetFile" -> PendingResult.executor.execute(ImageExportTask(ChannelCall(call, result), context, 1))
                else -> result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
