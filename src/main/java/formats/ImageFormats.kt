/*
 * Maps Dart format ids to bitmap encoders; each encoder decodes a file or byte array with a sample
 * size of at least one, shrinks and rotates the bitmap in one matrix pass, and compresses it to
 * the stream.
 */
package formats

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.content.Context
import com.fluttercandies.flutter_image_compress.exception.CompressError
import formathandlers.ImageFormat
import java.io.IOException
import java.io.OutputStream

/** The formats that flutter_image_compress can write, by Dart's format id (HEIC, 2, is not here). */
object ImageFormats {
    val formats: Map<Int, ImageFormat> = mapOf(
        0 to BitmapFormat(Bitmap.CompressFormat.JPEG),
        1 to BitmapFormat(Bitmap.CompressFormat.PNG),
        3 to BitmapFormat(Bitmap.CompressFormat.WEBP_LOSSY),
    )

    class BitmapFormat(val format: Bitmap.CompressFormat) : ImageFormat {
        override fun encode(context: Context, path: String, out: OutputStream, minWidth: Int, minHeight: Int, quality: Int,
                            rotation: Int, keepExif: Boolean, inSampleSize: Int, numberOfRetries: Int) {
            // An inSampleSize of zero or below becomes 1, so the decoder is never given a
            // non-positive subsampling factor.
            val options = BitmapFactory.Options().apply { this.inSampleSize = maxOf(1, inSampleSize) }
            // A file that fails to decode gives an IOException here, while compress gives a
            // CompressError for bytes.
            val bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("Cannot decode $path")
            write(bitmap, out, minWidth, minHeight, quality, rotation)
        }

        override fun compress(context: Context, bytes: ByteArray, out: OutputStream, minWidth: Int, minHeight: Int,
                              quality: Int, rotation: Int, keepExif: Boolean, inSampleSize: Int) {
            val options = BitmapFactory.Options().apply { this.inSampleSize = maxOf(1, inSampleSize) }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: throw CompressError("Cannot decode the image bytes")
            write(bitmap, out, minWidth, minHeight, quality, rotation)
        }

        private fun write(bitmap: Bitmap, out: OutputStream, minWidth: Int, minHeight: Int, quality: Int, rotation: Int) {
            // Example: a 4000x3000 bitmap with minimum 1000x1000 gives ratios 4 and 3, scale 3, so
            // the output of about 1333x1000 still covers the minimum; a bitmap already smaller
            // keeps scale 1 and is never enlarged.
            val scale = maxOf(1f, minOf(bitmap.width / minWidth.toFloat(), bitmap.height / minHeight.toFloat()))
            val matrix = Matrix().apply {
                postScale(1 / scale, 1 / scale)
                postRotate(rotation.toFloat())
            }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).compress(format, quality, out)
        }
    }
}
