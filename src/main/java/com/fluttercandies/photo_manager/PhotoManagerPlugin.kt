/*
 * Serves photo_manager's method channel. Permission requests go through a MediaPermissionChecker
 * chosen by API level, and the outcome comes back through a listener stored in permissions.g. That
 * object gets the activity and is registered for permission results while an activity is attached.
 * "notify" toggles the three observers of a MediaChangeNotifier built at each engine attachment.
 * Saves and counts run on MediaSaver.executor, read their arguments there and reply through a
 * ResultHandler; any exception is returned as an error named after the method.
 */
package com.fluttercandies.photo_manager

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.c3_2
import app.media2.MediaObserver
import app.media2.MediaSaver
import app.tasks2.MediaChangeNotifier
import app.permission.PermissionListener
import app.permission.media.MediaPermissionChecker
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import photo.entity.AssetEntity
import result.ResultHandler

/**
 * photo_manager's channel: media permissions (MediaPermissionChecker of this Android version),
 * saving images and videos into MediaStore and counting assets (MediaSaver); "notify" starts or stops
 * MediaChangeNotifier's media-store observers, whose changes go to Dart on photo_manager/notify.
 */
class PhotoManagerPlugin : FlutterPlugin, ActivityAware {
    private lateinit var context: Context
    private lateinit var saver: MediaSaver
    /**
     * Its g receives each request's listener and its activity follows attachment; it is added as
     * the activity's permission result listener.
     */
    private val permissions = c3_2()
    /**
     * Level by API: below 29 gives 0, 29 to 32 gives 1, and 33 and up gives 2; e.g. API 30 gives
     * 1.
     */
    private val delegate = MediaPermissionChecker(
        when {
            Build.VERSION.SDK_INT < 29 -> 0
            Build.VERSION.SDK_INT < 33 -> 1
            else -> 2
        }
    )

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        saver = MediaSaver(context)
        // A new notifier at each engine attachment, given a Handler on the main looper.
        val notifier = MediaChangeNotifier(context, binding.binaryMessenger, Handler(Looper.getMainLooper()))
        MethodChannel(binding.binaryMessenger, "com.fluttercandies/photo_manager").setMethodCallHandler { call, result ->
            val handler = ResultHandler(result)
            when (call.method) {
                "requestPermissionExtend" -> {
                    val android = call.argument<Map<String, Any?>>("androidPermission") ?: emptyMap()
                    // A missing androidPermission map or type falls back to type 0.
                    val type = android["type"] as Int? ?: 0
                    // Granted and denied answer the same way: the reply is the value that
                    // delegate.p returns at that moment, not the lists the listener received.
                    val answer = { handler.reply(delegate.p(context as Application, type).value) }
                    // Replaced on each request, so only the latest request's listener is kept.
                    permissions.g = object : PermissionListener {
                        override fun onGranted(permissions: List<String>) = answer()
                        override fun onDenied(denied: List<String>, granted: List<String>) = answer()
                    }
                    try {
                        delegate.C(permissions, context, type, android["mediaLocation"] == true)
                    } catch (e: IllegalStateException) {
                        handler.replyError("permission", e.message)
                    }
                }
                "notify" -> {
                    // Anything but an explicit true stops observing.
                    val start = call.argument<Boolean>("notify") == true
                    // Each observer watches the collection of its media type (MediaStore's 1 image, 3 video, 2 audio):
                    // imageObserver is made with 3, videoObserver with 1.
                    for ((observer, uri) in listOf(notifier.imageObserver to notifier.videoUri,
                            notifier.videoObserver to notifier.imageUri, notifier.audioObserver to notifier.audioUri)) {
                        // The registered flag guards starting, so a second start leaves the
                        // existing registrations as they are; stopping unregisters all three
                        // observers regardless.
                        if (start && !notifier.registered) notifier.registerObserver(observer as MediaObserver, uri as Uri)
                        if (!start) context.contentResolver.unregisterContentObserver(observer as MediaObserver)
                    }
                    // Set only after the loop, because setting it earlier would make the start
                    // guard skip the remaining observers.
                    notifier.registered = start
                    result.success(null)
                }
                "saveImage", "saveImageWithPath", "saveVideo", "getAssetCount" -> MediaSaver.executor.execute {
                    try {
                        val orientation = call.argument<Int>("orientation")
                        val latitude = call.argument<Double>("latitude")
                        val longitude = call.argument<Double>("longitude")
                        // Dart may send the date as an Int or a Long, so any Number is accepted
                        // and widened to Long.
                        val date = call.argument<Number>("creationDate")?.toLong()
                        // Absent text fields become empty strings; saveImage also uses title as
                        // the filename when none is given.
                        val title = call.argument<String>("title") ?: ""
                        val desc = call.argument<String>("desc") ?: ""
                        val relativePath = call.argument<String>("relativePath") ?: ""
                        when (call.method) {
                            "saveImage" -> handler.reply(toMap(saver.saveImageBytes(call.argument<ByteArray>("image")!!,
                                call.argument<String>("filename") ?: title, title, desc, relativePath, orientation, latitude, longitude, date)))
                            "saveImageWithPath" -> handler.reply(toMap(saver.saveImage(call.argument<String>("path")!!, title,
                                desc, relativePath, orientation, latitude, longitude, date)))
                            "saveVideo" -> handler.reply(toMap(saver.saveVideo(call.argument<String>("path")!!, title,
                                desc, relativePath, orientation, latitude, longitude, date)))
                            else -> saver.countAssets(handler, null, call.argument<Int>("type") ?: 7,
                                call.argument<String>("pathId") ?: "isAll")
                        }
                    } catch (e: Exception) {
                        // Catches every Exception, including the NullPointerException from a
                        // missing image or path, and replies with the method name as the code and
                        // the exception text as the message.
                        handler.replyError(call.method, e.toString())
                    }
                }
                else -> result.notImplemented()
            }
        }
    }

    /**
     * Flattens a saved asset for Dart: id is sent as a string, and relativePath carries
     * androidQRelativePath.
     */
    private fun toMap(asset: AssetEntity) = mapOf(
        "id" to asset.id.toString(), "title" to asset.displayName, "type" to asset.type, "width" to asset.width,
        "height" to asset.height, "duration" to asset.duration, "orientation" to asset.orientation,
        "relativePath" to asset.androidQRelativePath, "mimeType" to asset.mimeType,
    )

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        permissions.activity = binding.activity
        binding.addRequestPermissionsResultListener(permissions)
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    /**
     * Clears only the activity; reattaching after a configuration change sets the new activity and
     * adds the listener again.
     */
    override fun onDetachedFromActivity() {
        permissions.activity = null
    }
}
