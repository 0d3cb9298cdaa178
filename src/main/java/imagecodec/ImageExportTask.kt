/*
 * Runs one image-encoding request taken from a channel call. It unpacks the call's positional
 * argument list, looks up an encoder in ImageFormats.formats by id, adds any EXIF rotation to the
 * requested rotation, and hands everything to that encoder's encode. The mode fixed at
 * construction picks the destination: mode 0 encodes into a byte buffer and answers with the
 * bytes, and any other mode streams into a file and answers with that file's path. An unknown
 * format id or an exception thrown while encoding is answered with null through call.sendResult.
 */
package imagecodec

import android.content.Context

import com.google.android.gms.internal.mlkit_vision_common.b8_2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import exif.ExifReader
import formats.ImageFormats
import imagelog.Logs

internal class ImageExportTask(private val call: ChannelCall, private val context: Context, private val mode: Int) : Runnable {
    override fun run() {
        // mode 0 encodes into memory, any other mode writes to the given output file
        when (mode) {
            // Argument list for this mode, by index: 0 source path, 1 width, 2 height, 3 JPEG
            // quality, 4 requested rotation, 5 keep-EXIF flag, 6 format id, 7 alpha flag, 8 and 9
            // scale width and height.
            0 -> {
                val arguments = call.methodCall.arguments as List<*>
                val filePath = arguments[0] as String
                var sourceWidth = arguments[1] as Int
                var sourceHeight = arguments[2] as Int
                val jpegQuality = arguments[3] as Int
                var orientation = arguments[4] as Int
                val preserveExif = arguments[5] as Boolean
                val formatId = arguments[6] as Int
                val includeAlpha = arguments[7] as Boolean
                val scaleWidth = arguments[8] as Int
                val scaleHeight = arguments[9] as Int
                val imageFormat = ImageFormats.formats[formatId]
                if (imageFormat != null) {
                    var exifOrientation = 0
                    if (preserveExif) {
                        try {
                            // A failed file or EXIF read is swallowed and leaves exifOrientation at
                            // 0, so the image is encoded with only the requested rotation.
                            val bytes = File(filePath).readBytes()
                            // The whole source file is read into memory and the orientation is
                            // parsed from those bytes, not from the path.
                            exifOrientation = ExifReader(ByteArrayInputStream(bytes)).readOrientation()
                        } catch (ignore: Exception) {
                        }
                    }
                    //如果照片有旋转角度，那么交换图片宽高
                    if (exifOrientation == 90 || exifOrientation == 270) {
                        val temp = sourceWidth
                        sourceWidth = sourceHeight
                        sourceHeight = temp
                    }
                    // The EXIF angle is added to the requested rotation rather than replacing it.
                    // For example, a requested 90 with an EXIF 270 reaches encode as 360, and the
                    // sum is passed on without being reduced modulo 360.
                    orientation += exifOrientation

                    // The encoder writes into this in-memory buffer. toByteArray copies the bytes
                    // out before the finally block closes the buffer.
                    val stream = ByteArrayOutputStream()
                    try {
                        imageFormat.encode(context, filePath, stream, sourceWidth, sourceHeight, jpegQuality, orientation, includeAlpha, scaleWidth, scaleHeight)
                        call.sendResult(stream.toByteArray())
                    } catch (e: Exception) {
                        // Stack traces are printed only when Logs.debug is set; the caller only
                        // ever sees the null result.
                        if (Logs.debug) e.printStackTrace()
                        call.sendResult(null)
                    } finally {
                        stream.close()
                    }
                } else {
                    b8_2.c("No support format.")
                    // An unknown format id is answered with null, and the source file is never
                    // opened.
                    call.sendResult(null)
                }
            }
            else -> {
                // Same layout as mode 0, except that index 4 holds the output path. That shifts
                // the rotation and every later entry up by one, for eleven entries in all.
                val arguments = call.methodCall.arguments as List<*>
                val sourcePath = arguments[0] as String
                var sourceWidth = arguments[1] as Int
                var sourceHeight = arguments[2] as Int
                val jpegQuality = arguments[3] as Int
                val outPath = arguments[4] as String
                var orientation = arguments[5] as Int
                val preserveExif = arguments[6] as Boolean
                var exifOrientation = 0
                if (preserveExif) {
                    val sourceFile = File(sourcePath)
                    try {
                        // Here the orientation is read through the file's absolute path instead of
                        // loaded bytes. A failure again leaves it at 0, and this read happens
                        // before the format id is checked.
                        exifOrientation = ExifReader(sourceFile.absolutePath).readOrientation()
                    } catch (ignore: Exception) {
                    }
                }
                val formatId = arguments[7] as Int
                val includeAlpha = arguments[8] as Boolean
                val scaleWidth = arguments[9] as Int
                val scaleHeight = arguments[10] as Int
                val imageFormat = ImageFormats.formats[formatId]
                if (imageFormat != null) {
                    //如果照片有旋转角度，那么交换图片宽高
                    if (exifOrientation == 90 || exifOrientation == 270) {
                        val temp = sourceWidth
                        sourceWidth = sourceHeight
                        sourceHeight = temp
                    }
                    orientation += exifOrientation

                    var out: OutputStream? = null
                    try {
                        // FileOutputStream creates or truncates the file at outPath. If opening it
                        // throws, out stays null, and the null check in finally then skips close.
                        out = FileOutputStream(File(outPath))
                        imageFormat.encode(context, sourcePath, out, sourceWidth, sourceHeight, jpegQuality, orientation, includeAlpha, scaleWidth, scaleHeight)
                        // On success the caller gets the output path back, not the encoded bytes.
                        call.sendResult(outPath)
                    } catch (e: Exception) {
                        if (Logs.debug) e.printStackTrace()
                        call.sendResult(null)
                    } finally {
                        out?.close()
                    }
                } else {
                    b8_2.c("No support format.")
                    call.sendResult(null)
                }
            }
        }
    }
}
