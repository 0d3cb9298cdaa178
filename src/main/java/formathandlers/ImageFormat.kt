package formathandlers

import android.content.Context
import java.io.OutputStream

/** An output format of flutter_image_compress. */
interface ImageFormat {
    /**
     * Decodes the image at path (every inSampleSize-th pixel), scales it down until it just covers
     * minWidth x minHeight, turns it by rotation degrees and writes it to out at quality.
     */
    fun encode(context: Context, path: String, out: OutputStream, minWidth: Int, minHeight: Int, quality: Int,
               rotation: Int, keepExif: Boolean, inSampleSize: Int, numberOfRetries: Int)

    /** As [encode], from the image's bytes; a CompressError when they are no image. */
    fun compress(context: Context, bytes: ByteArray, out: OutputStream, minWidth: Int, minHeight: Int, quality: Int,
                 rotation: Int, keepExif: Boolean, inSampleSize: Int)
}
