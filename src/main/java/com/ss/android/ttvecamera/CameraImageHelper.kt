/*
 * Adapts several interfaces for camera code: it turns a postview capture into a rotated Bitmap,
 * routes log calls to AppLog or LoggerRegistry, and creates Signature instances. The
 * capture-listener callbacks are empty stubs. apply is the main path. YUV input is converted to
 * RGB through a temporary reader proxy, and other accepted formats are rotated with a Matrix. The
 * source image proxy is closed in both branches, and the temporary proxy in finally. kind, which
 * getInstance sets to 0, decides how debug and info are routed. The track-output methods throw
 * UnsupportedOperationException, so this object cannot serve as an extractor output.
 */
package com.ss.android.ttvecamera

import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProcessingUtil
import androidx.camera.core.ImageProxy
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.s1_2

import cachekey.KeyUpdater

import com.google.crypto.tink.shaded.protobuf.a0_2

import extractor.SeekInfo
import extractor.TrackOutputProvider
import extractor.TrackSink

import logger.LoggerRegistry

import logging.MessageLogger

import postview.PostviewInput

import processing.ImageOperation

import trace.TagLogger

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature

class CameraImageHelper(val kind: Int) : CaptureListener, TagLogger, androidx.compose.ui.input.nestedscroll.a_2, TrackOutputProvider, MessageLogger, ImageOperation, a0_2, KeyUpdater {

    companion object {
        @Volatile
        @JvmField
        var instance: CameraImageHelper? = null

        /**
         * Creates one kind-0 instance on first call under the class lock; every later call returns
         * that same object.
         */
        @JvmStatic
        fun getInstance(): CameraImageHelper? {
            synchronized(CameraImageHelper::class.java) {
                if (instance == null) {
                    synchronized(CameraImageHelper::class.java) {
                        instance = CameraImageHelper(0)
                    }
                }
                return instance
            }
        }
    }

    override fun createTrack(id: Int, type: Int): TrackSink {
        throw UnsupportedOperationException()
    }

    /**
     * Format 35 takes the YUV branch, formats 256 and 4101 take the bitmap-and-Matrix branch, and
     * any other format throws IllegalArgumentException.
     */
    @Throws(Exception::class)
    override fun apply(image: Any): Any {
        var resultBitmap: Bitmap
        val captureData = image as PostviewInput
        val format = captureData.format
        val dataContainer = captureData.data
        val rotationDegrees = captureData.rotationDegrees
        var conversionOutputPool: SafeCloseImageReaderProxy? = null
        try {
            if (format == 35) {
                val yuvImageProxy = dataContainer as s1_2
                // A rotation of 90 or 270 swaps the output dimensions, so a 640x480 image at 90
                // degrees yields 480x640, while at 180 degrees it stays 640x480.
                val swd = rotationDegrees % 180 != 0
                val outputWidth = (if (swd) yuvImageProxy.height else yuvImageProxy.width)
                val outputHeight = (if (swd) yuvImageProxy.width else yuvImageProxy.height)
                conversionOutputPool = SafeCloseImageReaderProxy(com.google.android.gms.internal.mlkit_vision_common.k_2.a(outputWidth, outputHeight, 1, 2))
                // The direct buffer holds 4 bytes per source pixel, for example 640*480*4 =
                // 1,228,800 bytes. Rotation is passed to the conversion itself, so this branch
                // needs no Matrix.
                val rgbaImageProxy: ImageProxy? = ImageProcessingUtil.convertYUVToRGB(yuvImageProxy, conversionOutputPool, ByteBuffer.allocateDirect(yuvImageProxy.width * yuvImageProxy.height * 4), rotationDegrees, false)
                // The YUV proxy is closed before the null check, so it is released even when
                // conversion fails.
                yuvImageProxy.close()
                if (rgbaImageProxy == null) {
                    throw ImageCaptureException(0, "Can't covert YUV to RGB", null)
                }
                resultBitmap = androidx.camera.core.internal.utils.a_2.a(rgbaImageProxy)
                rgbaImageProxy.close()
            } else if (format != 256 && format != 4101) {
                throw IllegalArgumentException("Invalid postview image format : $format")
            } else {
                val imageProxy = dataContainer as s1_2
                val castBmp = androidx.camera.core.internal.utils.a_2.a(imageProxy)
                imageProxy.close()
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                // Rotates by copying through the Matrix, with filtering on; a 90-degree turn swaps
                // the width and height of the result.
                resultBitmap = Bitmap.createBitmap(castBmp, 0, 0, castBmp.width, castBmp.height, matrix, true)
            }
        } catch (e: UnsupportedOperationException) {
            val type = if (format == 35) "YUV" else "JPEG"
            throw ImageCaptureException(0, "Can't convert $type to bitmap", e)
        } finally {
            // This is non-null only in the YUV branch; it is closed even when conversion throws.
            if (conversionOutputPool != null) {
                conversionOutputPool.close()
            }
        }
        return resultBitmap
    }

    override fun warn(tag: String?, message: String, e: Throwable?) {
        io.reactivex.rxjava3.exceptions.AppLog.warn(tag, message, e)
    }

    /**
     * kind 1 sends debug messages to AppLog.info. Any other kind sets up AppLog and logs through
     * the tag's registry logger at level 3; info does the same at level 4, while kind 1 sends info
     * to AppLog.debug.
     */
    override fun debug(tag: String?, msg: String) {
        when (kind) {
            1 -> {
                io.reactivex.rxjava3.exceptions.AppLog.info(tag, msg)
                return
            }
            else -> {
                io.reactivex.rxjava3.exceptions.AppLog.ensureSetUp()
                LoggerRegistry.forTag(tag).logger().log(3, msg, null)
                return
            }
        }
    }

    override fun error(tag: String, msg: String) {
        io.reactivex.rxjava3.exceptions.AppLog.error(tag, msg)
    }

    override fun setSeekInfo(seekInfo: SeekInfo) {
        throw UnsupportedOperationException()
    }

    /**
     * Ignores its inputs, so the digest receives no bytes from this key.
     */
    override fun update(keyBytes: ByteArray, value: Any?, messageDigest: MessageDigest) {}

    override fun error(tag: String?, message: String, e: Throwable?) {
        io.reactivex.rxjava3.exceptions.AppLog.error(tag, message, e)
    }

    override fun info(tag: String?, msg: String?) {
        when (kind) {
            1 -> {
                io.reactivex.rxjava3.exceptions.AppLog.debug(tag, msg)
                return
            }
            else -> {
                io.reactivex.rxjava3.exceptions.AppLog.ensureSetUp()
                LoggerRegistry.forTag(tag).logger().log(4, msg, null)
                return
            }
        }
    }

    override fun onCaptureStarted(i: Int, i1: Int) {}

    override fun onCaptureStopped(i: Int) {}

    override fun onError(i: Int, s: String?) {}

    override fun onInfo(i: Int, i1: Int, s: String?) {}

    override fun finishTracks() {
        throw UnsupportedOperationException()
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun e(algorithm: String, provider: Provider?): Any {
        if (provider == null) {
            return Signature.getInstance(algorithm)
        }
        return Signature.getInstance(algorithm, provider)
    }
}
