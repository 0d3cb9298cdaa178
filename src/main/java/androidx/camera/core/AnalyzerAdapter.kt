/*
 * Adapts a camera frame callback in one of two ways: mode 0 passes each frame straight to another
 * analyzer, and any other mode turns the frame into a Request2 and hands it to the scanner's
 * ImageScanner. The k_2 owner supplies the state read here: r (the detection speed), m (a flag
 * that, under NORMAL speed, drops frames while set), q (which conversion path to use), k (the
 * model) and s (a delay in milliseconds). Results and failures come back through listeners
 * attached to the returned task. Under NORMAL speed a follow-up runnable is posted to the main
 * thread after the delay.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.activity.b0_2
import androidx.camera.core.internal.utils.a_2
import com.google.android.gms.internal.mlkit_vision_common.h8_2
import com.ss.bytertc.engine.utils.b_2
import dev.renravex.mobile_scanner.k_2
import dev.renravex.mobile_scanner.objects.DetectionSpeed
import kotlin.jvm.internal.Ref
import scanning.ImageScanner
import tasks.ListenerExecutors
import validation.Checks
import vision.Request2

/** Mode 0 forwards to the wrapped analyzer; any other mode runs a scan for the wrapped scanner. */
class AnalyzerAdapter(val owner: Any?, val mode: Int) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        when (mode) {
            // In this mode the owner must be an ImageAnalysis.Analyzer, otherwise the cast throws
            // ClassCastException.
            0 -> (owner as ImageAnalysis.Analyzer).analyze(image)
            else -> {
                val scanner = owner as k_2
                val proxy = image as o0_2
                // A frame with no media image is closed and dropped at once, so it is not held
                // open.
                val mediaImage = proxy.b.m() ?: run {
                    proxy.close()
                    return
                }
                // Under NORMAL speed frames are dropped while m is set: later frames are closed
                // and skipped, and m is set on the next line for the frame that goes through.
                // Other speeds neither read nor set m here.
                if (scanner.r == DetectionSpeed.NORMAL && scanner.m) {
                    proxy.close()
                    return
                }
                if (scanner.r == DetectionSpeed.NORMAL) {
                    scanner.m = true
                }
                // Holds the converted bitmap when the q path is taken, so the result handler built
                // below can reach it; it stays null on the media-image path.
                val bitmapRef = Ref.ObjectRef<Any?>()
                val mlImage = if (scanner.q) {
                    // a_2.a produces a bitmap from the frame and h8_2.b derives the one that is
                    // kept; the first bitmap is recycled right away because only the derived one
                    // is used afterwards.
                    val decodedBitmap = a_2.a(image)
                    bitmapRef.element = h8_2.b(decodedBitmap)
                    decodedBitmap.recycle()
                    val bitmap = bitmapRef.element as Bitmap
                    val rotation = (image as i2_2).e.e()
                    val timestamp = SystemClock.elapsedRealtime()
                    val input = Request2(bitmap, rotation)
                    // The bitmap path logs with format -1 and uses the bitmap's allocation size as
                    // the byte count.
                    Request2.logImageCreation(
                        -1,
                        timestamp,
                        1,
                        bitmap.height,
                        bitmap.width,
                        bitmap.allocationByteCount,
                        rotation,
                    )
                    input
                } else {
                    val rotation = (image as i2_2).e.e()
                    val timestamp = SystemClock.elapsedRealtime()
                    // Rotation is validated first. Only the two formats named in the message pass
                    // the next check, and any other format throws IllegalArgumentException.
                    Request2.checkRotation(rotation)
                    Checks.checkArgument(
                        mediaImage.format == 256 || mediaImage.format == 35,
                        "Only JPEG and YUV_420_888 are supported now",
                    )
                    val planes = mediaImage.planes
                    val input: Request2
                    // For format 256 the logged byte count is the first plane's buffer limit,
                    // which is read before the buffer is consumed.
                    val planeBytesSize = if (mediaImage.format == 256) {
                        val bufferSize = mediaImage.planes[0].buffer.limit()
                        val errorMessage = "Only JPEG is supported now"
                        val forcedFlag = mediaImage.format == 256
                        Checks.checkArgument(forcedFlag, errorMessage)

                        val imagePlanes = mediaImage.planes
                        if (imagePlanes == null || imagePlanes.size != 1) {
                            throw IllegalArgumentException(
                                "Unexpected image format, JPEG should have exactly 1 image plane",
                            )
                        }

                        val buffer = imagePlanes[0].buffer
                        // Rewinding makes the copy start at position 0 even if the buffer was read
                        // before, and remaining() then gives the full payload size.
                        buffer.rewind()
                        val jpegData = ByteArray(buffer.remaining())
                        buffer.get(jpegData)
                        val decodedBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.size)
                        val width = decodedBitmap.width
                        val height = decodedBitmap.height
                        // The decoded bitmap is rotated here: for example, rotation 90 builds a
                        // matrix that turns it a quarter turn. The request is therefore created
                        // with rotation 0, so the image is not rotated twice.
                        val rotatedBitmap = if (rotation == 0) {
                            Bitmap.createBitmap(decodedBitmap, 0, 0, width, height)
                        } else {
                            val matrix = Matrix()
                            matrix.postRotate(rotation.toFloat())
                            Bitmap.createBitmap(decodedBitmap, 0, 0, width, height, matrix, true)
                        }

                        input = Request2(rotatedBitmap, 0)
                        bufferSize
                    } else {
                        // Each plane buffer is rewound so the request reads from the start; a null
                        // plane array throws at the !! assertion.
                        for (plane in planes!!) {
                            if (plane.buffer != null) {
                                plane.buffer.rewind()
                            }
                        }
                        input = Request2(
                            mediaImage,
                            mediaImage.width,
                            mediaImage.height,
                            rotation,
                        )
                        // The logged size assumes 1.5 bytes per pixel of the first plane: a limit
                        // of 1000 gives 1000 * 3 / 2 = 1500.
                        mediaImage.planes[0].buffer.limit() * 3 / 2
                    }

                    Request2.logImageCreation(
                        mediaImage.format,
                        timestamp,
                        5,
                        mediaImage.height,
                        mediaImage.width,
                        planeBytesSize,
                        rotation,
                    )
                    input
                }

                val model = scanner.k
                // With a model present, the frame is not closed here. The success listener wraps
                // the scanner, the frame, the request and the bitmap holder, and failures go to a
                // listener built from the scanner; both run on the shared listener executor.
                // Without a model the frame is closed immediately.
                if (model != null) {
                    val imageData = (model as ImageScanner).process(mlImage)
                    val result = dev.renravex.mobile_scanner.e(scanner, image as i2_2, mlImage, bitmapRef)
                    val successListener = b0_2(result, 13)
                    val executor = ListenerExecutors.executor
                    imageData.addSuccessListener(executor, successListener)
                    imageData.addFailureListener(executor, b0_2(scanner, 14))
                } else {
                    proxy.close()
                }

                // Under NORMAL speed, b_2(scanner, 7) is posted on the main looper after s
                // milliseconds, whether or not a model was present.
                if (scanner.r == DetectionSpeed.NORMAL) {
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            b_2(scanner, 7),
                            scanner.s.toLong(),
                        )
                }
            }
        }
    }
}
