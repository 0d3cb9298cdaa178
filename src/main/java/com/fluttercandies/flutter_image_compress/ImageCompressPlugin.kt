/*
 * Routes flutter_image_compress calls. showLog sets the shared logging flag on the calling thread.
 * Each compression call is wrapped with its result in a ChannelCall and queued on
 * PendingResult.executor; the handler returns at once, and the task replies through the
 * ChannelCall later.
 */
package com.fluttercandies.flutter_image_compress

import android.content.Context
import app.tasks2.DispatchRunnable
import imagecodec.ChannelCall
import imagecodec.ImageExportTask
import imagecodec.PendingResult
import imagelog.Logs
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/** flutter_image_compress's channel: compresses an image file into bytes or into another file (ImageExportTask), or image bytes into bytes (DispatchRunnable kind 25). */
class ImageCompressPlugin : FlutterPlugin {
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        MethodChannel(binding.binaryMessenger, "flutter_image_compress").setMethodCallHandler { call, result ->
            when (call.method) {
                "showLog" -> {
                    // Only a boolean true turns logging on; null or any other argument turns it
                    // off.
                    Logs.debug = call.arguments == true
                    result.success(1)
                }
                "compressWithFile" -> PendingResult.executor.execute(ImageExportTask(ChannelCall(call, result), context, 0))
                "compressWithFileAndGetFile" -> PendingResult.executor.execute(ImageExportTask(ChannelCall(call, result), context, 1))
                "compressWithList" -> PendingResult.executor.execute(DispatchRunnable(ChannelCall(call, result), context, 25))
                else -> result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
