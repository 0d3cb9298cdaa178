/*
 * Packs many unrelated callbacks into one Runnable. The constructor stores a target, an argument
 * and a kind, and run() switches on kind, casts both values to the types that branch expects and
 * performs one action. Some branches post another DispatchRunnable with a different kind, so the
 * work moves between threads in steps. Kind 2 posts kind 3 on the route manager's handler, and
 * kinds 8, 9 and 10 run kinds 13, 12 and 14 on the picture request's executor. Any kind outside 0
 * to 28 reaches the final branch, which reports a scan error.
 */
package app.tasks2

import ai.calvalia.friend.DispatchTask
import ai.calvalia.friend.audio.AudioRouteManager
import analytics.AnalyticsEvent
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.net.Uri
import android.os.Handler
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.s1_2
import androidx.camera.core.v_2
import androidx.core.util.Preconditions
import androidx.lifecycle.k0_2
import androidx.lifecycle.Observer
import app.camera2.CameraControlWrapper
import app.camera2.CameraInfoProvider
import app.camera2.ConstantObservable
import app.camera2.ManagedSurface
import app.camera2.ObservableCallback
import app.camera2.ObservedValue
import app.camera2.StateObserver
import app.camera2.UseCaseTracker
import app.dispatch.DeviceBudsPlugin
import audioattributes.OutputAttributes
import audiochannel.CommunicationChannel
import bluetooth.ShokzDevice
import bluetooth.ShokzEventCallback
import capture.CaptureQueue
import capture.CaptureRequestTracker
import capture.CaptureResultRelay
import capture.ImageResultTask
import capture.PictureRequest
import com.example.flutter_shokz_connect.ConnectionState
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import com.fluttercandies.flutter_image_compress.exception.CompressError
import com.google.android.gms.internal.mlkit_vision_common.b8_2
import imagelog.Logs
import exif.ExifReader
import formathandlers.ImageFormat
import formats.ImageFormats
import id.flutter.flutter_background_service.BackgroundService
import imagecodec.ChannelCall as CompressRequest
import imagesaver.ImageSaver
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import observables.LiveDataObservable
import org.json.JSONObject
import playerevents.EventDispatcher
import playerimpl.CounterSet
import playerimpl.PlaybackEvent
import playerimpl.PlayerListener
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Objects
import java.util.concurrent.ExecutionException

/**
 * target and argument have no fixed type, and each kind decides them. For example, kind 5 needs a
 * FlutterShokzConnectPlugin target and a ShokzDevice argument. A kind paired with other types
 * fails with ClassCastException inside run().
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Reaches the player's analytics through the dispatcher's listener and dispatches
            // event code 1013, stamped with the event time of the period queue's reading period.
            0 -> {
                val dispatcher = target as EventDispatcher
                // The empty block only synchronizes with writers of the counters.
                synchronized(argument as CounterSet) {}
                val listener = dispatcher.listener as PlayerListener
                val analytics = listener.player.analytics
                analytics.dispatch(
                    analytics.eventTimeFor(analytics.periodQueue.readingPeriod as androidx.media3.exoplayer.source.b0_2?),
                    1013,
                    AnalyticsEvent(29)
                )
            }
            // Forwards the playback event to the player's listener set through the static
            // notifyListener helper.
            1 -> {
                val dispatcher = target as EventDispatcher
                val event = argument as PlaybackEvent
                val listener = dispatcher.listener as PlayerListener
                EventDispatcher.notifyListener(listener.player.listeners, event)
            }
            // Reads the currently routed device. When nothing is routed, nothing is posted;
            // otherwise the tracker update runs as kind 3 on the manager's handler thread instead
            // of the caller's thread.
            2 -> {
                val manager = target as AudioRouteManager
                val routedDevice = (argument as AudioRouting).routedDevice
                if (routedDevice != null) {
                    (manager.handler as Handler).post(DispatchRunnable(manager, routedDevice, 3))
                }
            }
            3 -> {
                val manager = target as AudioRouteManager
                val device = argument as AudioDeviceInfo
                // Without a transfer host, the routing change is ignored.
                if (manager.transferHost != null) {
                    val tracker = ((manager.communicationChannel as CommunicationChannel).output as AudioOutput).routeTracker
                    // Skips the update when the device equals the stored one, so repeated route
                    // callbacks for the same device do not resolve capabilities again. The device
                    // is stored before setFeature runs.
                    if (tracker != null && device != tracker.audioUri) {
                        tracker.audioUri = device
                        tracker.setFeature(RouteCapabilities.resolve(tracker.context, tracker.notifyChannel as OutputAttributes?, device))
                    }
                }
            }
            4 -> {
                val state = target as ConnectionState
                val plugin = argument as FlutterShokzConnectPlugin
                // Turns each connection state into a typed event map on the state sink. The safe
                // call drops the event when no sink is attached.
                when (state) {
                    ConnectionState.CONNECTED -> {
                        plugin.stateSink?.success(mapOf("type" to "connectSuccess"))
                        // The scanning flag stops repeated CONNECTED states from starting a second
                        // worker thread. Every failure and disconnect branch below clears the
                        // flag, so the next CONNECTED starts a new one.
                        if (!plugin.scanning) {
                            plugin.scanning = true
                            // The !! operator throws NullPointerException if connectionManager is
                            // still null when the first CONNECTED arrives.
                            val manager = plugin.connectionManager!!
                            val callback = ShokzEventCallback(plugin, 0)
                            val controller = manager.connector as androidx.appcompat.app.g_2
                            // The DispatchTask with kind 29 runs on a freshly created thread, not
                            // on the caller's thread.
                            Thread(DispatchTask(controller, callback, 29)).start()
                        }
                    }
                    ConnectionState.CONNECT_FAILED -> {
                        plugin.stateSink?.success(mapOf("type" to "connectFailed"))
                        plugin.scanning = false
                    }
                    ConnectionState.DISCONNECTED_ACTIVE -> {
                        plugin.stateSink?.success(mapOf("type" to "disconnectedActive"))
                        plugin.scanning = false
                    }
                    ConnectionState.DISCONNECTED_PASSIVE -> {
                        plugin.stateSink?.success(mapOf("type" to "disconnectedPassive"))
                        plugin.scanning = false
                    }
                }
            }
            // Sends the found device's id and name as a deviceFound event. The event is dropped
            // when the state sink is null.
            5 -> {
                val plugin = target as FlutterShokzConnectPlugin
                val device = argument as ShokzDevice
                plugin.stateSink?.success(mapOf("type" to "deviceFound", "id" to device.deviceId, "name" to device.deviceName))
            }
            // Passes the protocol data list to the protocol sink unchanged.
            6 -> {
                val plugin = target as FlutterShokzConnectPlugin
                val data = argument as List<*>
                plugin.protocolSink?.success(data)
            }
            // Kinds 7 to 10 share one pattern. Each skips an aborted request and, for final
            // results, requires the captured signal to be done before calling markComplete. Then
            // each hands delivery to the picture request's executor.
            7 -> {
                val relay = target as CaptureResultRelay
                val image = argument as s1_2
                val request = relay.request
                com.google.android.gms.internal.mlkit_vision_common.p_2.a()
                // The image is closed when the request was aborted, so an abandoned capture does
                // not keep holding it.
                if (request.aborted) {
                    image.close()
                } else {
                    // checkState throws IllegalStateException if the image-captured step has not
                    // completed its future, which enforces that it comes before this final result.
                    Preconditions.checkState(
                        request.captureSignal.future.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    request.markComplete()
                    val pictureRequest = request.pictureRequest
                    // ImageResultTask delivers the image to the picture request on that request's
                    // own executor.
                    pictureRequest.executor.execute(ImageResultTask(pictureRequest, image))
                }
            }
            8 -> {
                val relay = target as CaptureResultRelay
                val outputFileResults = argument as ImageCapture.OutputFileResults
                val request = relay.request
                com.google.android.gms.internal.mlkit_vision_common.p_2.a()
                if (!request.aborted) {
                    Preconditions.checkState(
                        request.captureSignal.future.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    request.markComplete()
                    val pictureRequest = request.pictureRequest
                    // The saved-file results reach the callback through kind 13 on the request's
                    // executor.
                    pictureRequest.executor.execute(DispatchRunnable(pictureRequest, outputFileResults, 13))
                }
            }
            // A postview bitmap is not a final result, so there is no completion check and no
            // markComplete. It goes straight to kind 12.
            9 -> {
                val relay = target as CaptureResultRelay
                val postviewBitmap = argument as Bitmap
                val request = relay.request
                com.google.android.gms.internal.mlkit_vision_common.p_2.a()
                if (!request.aborted) {
                    val pictureRequest = request.pictureRequest
                    pictureRequest.executor.execute(DispatchRunnable(pictureRequest, postviewBitmap, 12))
                }
            }
            // A failure also counts as a final result: the request is marked complete before the
            // error goes out through kind 14.
            10 -> {
                val relay = target as CaptureResultRelay
                val exception = argument as ImageCaptureException
                val request = relay.request
                com.google.android.gms.internal.mlkit_vision_common.p_2.a()
                if (!request.aborted) {
                    Preconditions.checkState(
                        request.captureSignal.future.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    request.markComplete()
                    com.google.android.gms.internal.mlkit_vision_common.p_2.a()
                    val pictureRequest = request.pictureRequest
                    pictureRequest.executor.execute(DispatchRunnable(pictureRequest, exception, 14))
                }
            }
            // Drops the tracker from the queue's pending images. If it is no longer present,
            // remove changes nothing.
            11 -> {
                val queue = target as CaptureQueue
                val pendingImage = argument as CaptureRequestTracker
                queue.pendingImages.remove(pendingImage)
            }
            // A null saved callback silently drops the postview bitmap.
            12 -> {
                val pictureRequest = target as PictureRequest
                val bitmap = argument as Bitmap
                pictureRequest.savedCallback?.onPostviewBitmapAvailable(bitmap)
            }
            // requireNonNull throws NullPointerException when either the callback or the results
            // are missing, so onImageSaved never receives null.
            13 -> {
                val pictureRequest = target as PictureRequest
                val outputFileResults = argument as ImageCapture.OutputFileResults
                val callback = pictureRequest.savedCallback
                Objects.requireNonNull(callback)
                Objects.requireNonNull(outputFileResults)
                callback.onImageSaved(outputFileResults)
            }
            // Unlike kind 12, a missing callback here raises IllegalStateException rather than
            // dropping the error.
            14 -> {
                val pictureRequest = target as PictureRequest
                val exception = argument as ImageCaptureException
                val callback = pictureRequest.savedCallback
                if (callback == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
                callback.onError(exception)
            }
            15 -> BackgroundService.a(target as BackgroundService, argument as JSONObject)
            16 -> JavaScriptChannel.a(target as JavaScriptChannel, argument as String)
            17 -> {
                val wrapper = target as CameraControlWrapper
                val observer = argument as Observer<Any?>
                wrapper.getCameraInfo().p().i(observer)
            }
            18 -> {
                val info: v_2 = target as CameraInfoProvider
                val liveDataObserver = argument as StateObserver
                info.p().f(liveDataObserver)
            }
            // Under the tracker's lock, removing the last wrapper tears down shared state. The
            // camera control gets b(null), then the control and wrapper fields are both cleared.
            // checkNotNull throws if the control is already null when the set becomes empty.
            19 -> {
                val tracker = target as UseCaseTracker
                val cameraControlWrapper = argument as CameraControlWrapper
                synchronized(tracker.mLock) {
                    tracker.mControlUseCases.remove(cameraControlWrapper)
                    if (tracker.mControlUseCases.isEmpty()) {
                        Preconditions.checkNotNull(tracker.mCameraControl)
                        tracker.mCameraControl.b(null)
                        tracker.mCameraControl = null
                        tracker.mControlWrapper = null
                    }
                }
            }
            // An ExecutionException or InterruptedException thrown while reading the current value
            // goes to onError. Any other exception propagates out of run().
            20 -> {
                val observable = target as ConstantObservable
                val callback = argument as ObservableCallback
                try {
                    callback.onNewValue(observable.current.value)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }
            // Waits for mTerminated. On normal completion it decrements the global surface count
            // and logs it with the used count. A failed termination leaves the count unchanged.
            21 -> {
                val surface = target as ManagedSurface
                val stackTrace = argument as String
                try {
                    surface.mTerminated.get()
                    surface.logCounts(
                        ManagedSurface.sSurfaceCount.decrementAndGet(),
                        ManagedSurface.sUsedCount.get(),
                        "Surface terminated"
                    )
                } catch (e: Exception) {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.d(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace"
                    )
                    // The closed flag and use count are read under the surface lock, so the
                    // message shows a consistent pair. The IllegalArgumentException keeps the
                    // original exception as its cause.
                    synchronized(surface.mLock) {
                        val format: String = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface, surface.mClosed, surface.mUseCount
                        )
                        throw IllegalArgumentException(format, e)
                    }
                }
            }
            // The entry's key is the callback itself, and it receives the wrapped value, not the
            // ObservedValue holder.
            22 -> {
                val entry = target as Map.Entry<*, *>
                val value = argument as ObservedValue
                val callback = entry.key as ObservableCallback
                callback.onNewValue(value.value)
            }
            // If the live data holds no value yet, the callback is not called at all.
            23 -> {
                val observable = target as LiveDataObservable
                val callback = argument as ObservableCallback
                val value = (observable.liveData as k0_2).d() as ObservedValue?
                if (value != null) {
                    callback.onNewValue(value.value)
                }
            }
            // Completes the future exactly once: with an IllegalStateException before the first
            // value arrives, otherwise with the unwrapped value.
            24 -> {
                val observable = target as LiveDataObservable
                val completer = argument as androidx.concurrent.futures.FutureCompleter<Any?>
                val value = (observable.liveData as k0_2).d() as ObservedValue?
                if (value == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(value.value)
                }
            }
            // The method-call arguments are positional. Index 0 is the bytes; 1 and 2 are minWidth
            // and minHeight; 3 is quality; 4 is rotate; 5 is the auto-correction flag; 6 is the
            // format key; 7 is keepExif; 8 is inSampleSize. A wrong type at any index throws
            // ClassCastException.
            25 -> {
                val request = target as CompressRequest
                val context = argument as Context
                val list = request.methodCall.arguments as List<Any>
                val bytes = list[0] as ByteArray
                var minWidth = list[1] as Int
                val minHeight = list[2] as Int
                val quality = list[3] as Int
                val rotate = list[4] as Int
                val autoCorrectionAngle = list[5] as Boolean
                val format = list[6] as Int
                val keepExif = list[7] as Boolean
                val inSampleSize = list[8] as Int
                var exifRotation = 0
                // Any failure while reading EXIF is swallowed, leaving the rotation at 0.
                if (autoCorrectionAngle) {
                    try {
                        exifRotation = ExifReader(ByteArrayInputStream(bytes)).getRotationDegrees()
                    } catch (exception: Exception) {
                    }
                }
                // A quarter-turn rotation swaps the target width and height.
                val height: Int
                // For example, with EXIF rotation 90, minWidth 1920 and minHeight 1080, the code
                // produces height 1920 and minWidth 1080. A value of 0 or 180 keeps both as given.
                if (exifRotation != 90 && exifRotation != 270) {
                    height = minHeight
                } else {
                    height = minWidth
                    minWidth = minHeight
                }
                // An unregistered format key sends a null result without compressing.
                val imageFormat = ImageFormats.formats.get(format) as ImageFormat?
                if (imageFormat == null) {
                    b8_2.c("No support format.")
                    request.sendResult(null)
                } else {
                    // The two angles are added without reduction. For example, rotate 90 plus EXIF
                    // 270 passes 360 to compress.
                    val totalRotation = rotate + exifRotation
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // Any exception from compress is answered with a null result. The finally
                    // block closes the stream on every path.
                    try {
                        imageFormat.compress(
                            context, bytes, byteArrayOutputStream, minWidth, height,
                            quality, totalRotation, keepExif, inSampleSize
                        )
                        request.sendResult(byteArrayOutputStream.toByteArray())
                    } catch (compressError: CompressError) {
                        b8_2.c(compressError.message)
                        if (Logs.debug) {
                            compressError.printStackTrace()
                        }
                        request.sendResult(null)
                    } catch (exception: Exception) {
                        if (Logs.debug) {
                            exception.printStackTrace()
                        }
                        request.sendResult(null)
                    } finally {
                        byteArrayOutputStream.close()
                    }
                }
            }
            // The cursor flag is cleared before saving, so this save runs with isUseCursor false.
            26 -> {
                val saver = target as ImageSaver
                val resultUri = argument as Uri
                saver.isUseCursor = false
                saver.saveImage(resultUri)
            }
            27 -> (target as kotlinx.coroutines.selects.f<*>).e(argument as kotlinx.coroutines.selects.a_2, Unit)
            // Here target holds the data and argument holds the plugin, the reverse of the final
            // branch. Null data sends nothing.
            28 -> {
                val data = target as ByteArray?
                val plugin = argument as DeviceBudsPlugin
                if (data != null) {
                    val values = ArrayList<Int>(data.size)
                    // Masks each signed byte to 0 to 255: byte -1 becomes 255, and byte 127 stays
                    // 127.
                    for (byte in data) {
                        values.add(byte.toInt() and 0xff)
                    }
                    val event = mapOf(
                        "type" to "otaAckDataReceived",
                        "data" to values,
                        "timestamp" to System.currentTimeMillis()
                    )
                    plugin.eventSink?.success(event)
                }
            }
            else -> {
                // Reached by every kind other than 0 to 28. A null message is replaced by the
                // default text, and the current time in milliseconds is attached.
                val plugin = target as DeviceBudsPlugin
                val error = argument as String? ?: "Unknown scan error"
                val event = mapOf(
                    "type" to "scanError",
                    "error" to error,
                    "timestamp" to System.currentTimeMillis()
                )
                plugin.eventSink?.success(event)
            }
        }
    }
}
