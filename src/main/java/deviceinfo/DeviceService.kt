/*
 * Gathers several unrelated callbacks in one open class: a timed network-type probe, a byte-level
 * log bridge to android.util.Log, a cached identifier lookup, and a capture-image packager that
 * reconciles the requested rotation with the JPEG EXIF rotation. It also builds per-priority
 * scheduler settings. The members share no instance state, while getId works through static state
 * held in IdentifierManager.
 */
package deviceinfo

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.util.Log
import android.util.Size

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.utils.j_2
import androidx.camera.core.impl.utils.x_2
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk
import androidx.camera.core.internal.utils.a_2
import androidx.core.util.Preconditions
import androidx.fragment.app.k0_2

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag
import com.google.crypto.tink.shaded.protobuf.a0_2
import com.ss.android.ttvecamera.l0
import com.tencent.smtt.sdk.e0_2
import com.lormeza.syncservice.protocol.packet.Datagram

import camera.usecase.FeatureCheck
import app.measure.callback.ResultCallback
import cameracore.CaptureMetadata
import cameracore.FeatureSpec
import camerautil.CaptureResultInfo
import component.ServiceComponent
import idprovider.IdSource
import executor.DefaultRunnerConfig
import exif.ExifReader
import imagecapture.InputPacket
import metadata.DefaultMetadata
import netutil.ProbeCallable
import netutil.TaskRunner
import oaid.IdObserver
import oaid.IdentifierManager
import r1.b_2 as ImagePacket
import quirk.DeviceQuirks
import scheduling.PriorityConfig
import scheduling.SchedulerSettings

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

open class DeviceService : androidx.camera.core.impl.utils.e , ServiceComponent , l0 , FeatureCheck , ResultCallback , com.google.android.datatransport.runtime.dagger.internal.b_2<Any> , IdSource , a0_2 {

    companion object {
        /**
         * Static slot for a shared DeviceService, starting as null.
         */
        @JvmField
        var instance: DeviceService? = null;

        /**
         * Classifies the current connection: a mobile network is matched by subtype against each
         * enum constant's a value, Wi-Fi maps to WIFI, and a null probe result, any other type or
         * any exception yields NONE.
         */
        @JvmStatic
        fun getNetworkType(context: Context?): com.alipay.sdk.m.y.i_2 {
            return try {
                val unit = TimeUnit.SECONDS
                // The probe's result is cast to NetworkInfo, so a result of another type throws
                // ClassCastException and ends in the catch, giving NONE.
                val networkInfo = TaskRunner.runWithTimeout(
                    2, 10L, unit, DefaultRunnerConfig(), ProbeCallable(context?.applicationContext, 1),
                    false, 10L, unit, null, false
                ) as NetworkInfo?
                if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val subType = networkInfo.subtype
                    for (networkType in com.alipay.sdk.m.y.i_2.values()) {
                        // Returns the first constant whose a equals the subtype, and a subtype
                        // that matches no constant falls out of the loop to NONE.
                        if (networkType.a == subType) return networkType
                    }
                    com.alipay.sdk.m.y.i_2.NONE
                } else if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    com.alipay.sdk.m.y.i_2.WIFI
                } else com.alipay.sdk.m.y.i_2.NONE
            } catch (e: Exception) {
                com.alipay.sdk.m.y.i_2.NONE
            }
        }
    }

    /**
     * Maps a level byte to android.util.Log: 16 verbose, 8 debug, 4 info, 2 warn, 1 error, and any
     * other byte, such as 3 or 0, goes to debug. A null message throws from the !! in every
     * branch.
     */
    override fun Log(level: Byte, source: String?, message: String?) {
        if (level == 16.toByte()) {
            Log.v(source, message!!);
        } else if (level == 8.toByte()) {
            Log.d(source, message!!);
        } else if (level == 4.toByte()) {
            Log.i(source, message!!);
        }else if (level == 2.toByte()) {
            Log.w(source, message!!);
        }else if (level == 1.toByte()) {
            Log.e(source, message!!);
        }else{
            Log.d(source, message!!);
        }
    }

    // Returns the cached OAID, or queries it and watches the id provider for later changes.
    override fun getId(context: Context?): String? {
        // Returns null when context is null or the manager does not report support.
        if (context != null) {
            IdentifierManager.getInstance(context)
            if (IdentifierManager.supported) {
                IdentifierManager.getInstance(context)
                if (IdentifierManager.supported) {
                    val cachedOaid = IdentifierManager.oaid
                    if (cachedOaid != null) {
                        return cachedOaid
                    }
                    // On a cache miss the id is queried with type 0 before the observer is set up,
                    // and the value returned below is whatever oaid holds after that query, which
                    // may still be null.
                    IdentifierManager.queryId(0)
                    // The observer is created and registered only while oaidObserver is null, so
                    // later cache misses do not register duplicates.
                    if (IdentifierManager.oaidObserver == null) {
                        val appContext = IdentifierManager.appContext
                        val manager = IdentifierManager.instance
                        val observer = IdObserver(null)
                        observer.manager = manager
                        observer.type = 0
                        IdentifierManager.oaidObserver = observer
                        // notifyForDescendants is true, so changes under child URIs of the
                        // identifier path also reach the observer.
                        appContext.contentResolver.registerContentObserver(
                            Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                            true, IdentifierManager.oaidObserver
                        )
                    }
                    return IdentifierManager.oaid
                }
            }
        }
        return null
    }

    /**
     * Only validates the argument, and a null name throws NullPointerException carrying the given
     * message.
     */
    override fun b(closeMethodName: String?) {
        Preconditions.checkNotNull(closeMethodName, "CloseMethodName must not be null.")
    }

    override fun c() { }

    override fun close() { }

    /**
     * Reports every feature spec as unsupported.
     */
    override fun isSupported(spec: FeatureSpec): Boolean = false

    @Throws(ImageCaptureException::class)
    fun processImage(imageProxy: Any): Any {
        val image = (imageProxy as InputPacket).image
        val cameraCaptureResult = imageProxy.request

        var exifData: j_2? = null
        if (a_2.b(image.format)) {
            // Extract exif data only when output image is JPEG.
            try {
                // Copies the first plane's whole buffer into a byte array, and rewinding before
                // and after leaves the buffer at position zero for later readers of the image.
                val jpegByteBuffer = image.q()[0].buffer
                jpegByteBuffer.rewind()
                val data = ByteArray(jpegByteBuffer.capacity())
                jpegByteBuffer[data]
                exifData = j_2(ExifReader(ByteArrayInputStream(data)))
                image.q()[0].buffer.rewind()
            } catch (e: IOException) {
                // Any EXIF read failure is rethrown as ImageCaptureException with error code 1.
                throw ImageCaptureException(
                    1,
                    "Failed to extract EXIF data.",
                    e
                )
            }
        }
        val rect: Rect
        val rotationDegrees: Int
        val size: Size
        val sensorToBufferTransform: Matrix
        val metadata: CaptureMetadata
        // With the quirk present, EXIF rotation is ignored and the request's values are used as
        // is.
        val ignoreExifRotation =
            DeviceQuirks.quirks.c(ImageCaptureRotationOptionQuirk::class.java) != null
        if (!ignoreExifRotation && a_2.b(image.format)) {
            // Rotate crop rect and size by the difference between the requested and the EXIF rotation.
            Preconditions.checkNotNull(exifData, "JPEG image must have exif.")
            val sourceSize = Size(image.width, image.height)
            // The residual rotation is the requested rotation minus the EXIF rotation, e.g.
            // requested 90 with EXIF 90 gives 0, and requested 90 with EXIF 0 gives 90.
            val rotationDegreesQuirk = cameraCaptureResult.rotationDegrees - exifData!!.b()
            val sourceSizeFlippedIfNeeded: Size =
                if (x_2.d(x_2.k(rotationDegreesQuirk))) Size(
                    sourceSize.height,
                    sourceSize.width
                ) else sourceSize
            // The same matrix maps the crop rect and is appended to the sensor-to-buffer
            // transform, so both end up in the coordinates of the possibly width/height-swapped
            // size.
            val matrix = x_2.a(
                RectF(
                    0f, 0f,
                    sourceSize.width.toFloat(), sourceSize.height.toFloat()
                ),
                RectF(
                    0f, 0f,
                    sourceSizeFlippedIfNeeded.width.toFloat(),
                    sourceSizeFlippedIfNeeded.height.toFloat()
                ), rotationDegreesQuirk, false
            )
            val rectF = RectF(cameraCaptureResult.cropRect)
            matrix.mapRect(rectF)
            // sort() restores left<=right and top<=bottom after a rotation may have swapped them,
            // and round() snaps the result to integer pixels.
            rectF.sort()
            rect = Rect()
            rectF.round(rect)
            // The reported rotation is the EXIF value, since the residual has already been applied
            // to rect, size and transform.
            rotationDegrees = exifData.b()
            size = sourceSizeFlippedIfNeeded
            // Copies the request's matrix before postConcat, so the request's own transform is
            // left unchanged.
            sensorToBufferTransform = Matrix(cameraCaptureResult.sensorToBufferTransform)
            sensorToBufferTransform.postConcat(matrix)
            metadata =
                if (image.x() is CaptureResultInfo) (image.x() as CaptureResultInfo).metadata else DefaultMetadata(8)
            if (a_2.b(image.format)) {
                Preconditions.checkNotNull(exifData, "JPEG image must have Exif.")
            }
            return ImagePacket(
                image, exifData, image.format, size, rect,
                rotationDegrees, sensorToBufferTransform, metadata
            )
        }
        // Pass-through path taken when the quirk is present or the format is not JPEG, and in the
        // non-JPEG case exifData stays null.
        rect = cameraCaptureResult.cropRect
        rotationDegrees = cameraCaptureResult.rotationDegrees
        sensorToBufferTransform = cameraCaptureResult.sensorToBufferTransform
        metadata =
            if (image.x() is CaptureResultInfo) (image.x() as CaptureResultInfo).metadata else DefaultMetadata(8)
        size = Size(image.width, image.height)
        if (a_2.b(image.format)) {
            Preconditions.checkNotNull(exifData, "JPEG image must have Exif.")
        }
        return ImagePacket(
            image, exifData, image.format, size, rect,
            rotationDegrees, sensorToBufferTransform, metadata
        )
    }

    /**
     * Builds scheduler settings from a new backend and a delay and maximum for each of three
     * priorities, with VERY_LOW also requiring the unmetered-network and device-idle flags.
     */
    override fun get(): Any {
        val backend = e0_2()
        val priorities = HashMap<Priority, PriorityConfig>()
        priorities[Priority.DEFAULT] = PriorityConfig(30000L, 86400000L, Collections.emptySet<Flag>())
        priorities.put(
            Priority.HIGHEST,
            PriorityConfig(1000L, 86400000L, Collections.emptySet<Flag>()))
        priorities.put(
            Priority.VERY_LOW,
            PriorityConfig(
                86400000L,
                86400000L,
                Collections.unmodifiableSet(
                    HashSet(
                        Arrays.asList(
                            Flag.NETWORK_UNMETERED,
                            Flag.DEVICE_IDLE
                        )
                    )
                )
            ))

        // Throws IllegalStateException unless the map has at least as many keys as Priority has
        // constants, so a Priority value with no entry here makes every call fail.
        check(priorities.keys.size >= Priority.values().size) { "Not all priorities have been configured" }
        return SchedulerSettings(backend, priorities);
    }

    override fun onAttach(fragment: k0_2) { }

    override fun accept(datagram: Any?) {
        // Only the cast runs: a non-Datagram argument throws ClassCastException, and null also
        // throws because the target type is non-nullable.
        datagram as Datagram
    }

}
