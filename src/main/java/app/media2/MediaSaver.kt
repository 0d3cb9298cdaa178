/*
 * Writes images (from a file path or a byte array) and videos into MediaStore, and counts assets
 * that match a selection. Each save method guesses a MIME type from names and then from content,
 * reads rotation and location through ExifReader, and builds ContentValues. Images take width and
 * height from EXIF, and videos take them plus duration from MediaPlayer. It then hands a stream
 * opened at the start plus those values to storageUtils.w, whose AssetEntity it returns.
 * storageUtils is chosen anew on each access from legacyStorage and the SDK level, and each method
 * copies it once into target so one call uses one choice.
 */
package app.media2

import android.content.ContentValues
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.BaseColumns
import android.provider.MediaStore
import com.fluttercandies.photo_manager.core.utils.a_2
import com.fluttercandies.photo_manager.core.utils.c_2
import com.fluttercandies.photo_manager.core.utils.d_2
import com.fluttercandies.photo_manager.core.utils.e
import com.fluttercandies.photo_manager.core.utils.f
import com.fluttercandies.photo_manager.core.utils.g_2
import com.google.android.gms.internal.mlkit_vision_common.ba_2
import com.google.android.gms.internal.mlkit_vision_common.f9_2
import com.google.android.gms.internal.mlkit_vision_common.h8_2
import exif.ExifReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import photo.entity.AssetEntity
import result.ResultHandler

class MediaSaver( val context: Context, ) {

    companion object {
        /**
         * One pool shared by every MediaSaver instance, running at most five tasks at a time.
         */
        val executor: ExecutorService = Executors.newFixedThreadPool(5)
    }

    val pendingRequests = ArrayList<Any>()
    /**
     * When true, storageUtils yields c_2.b even on Android Q and later; the flag is read on every
     * storageUtils access.
     */
    var legacyStorage = false

    val storageUtils: e
        get() = if (legacyStorage || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) c_2.b else a_2.b

    @Throws(IOException::class)
    fun countAssets(callback: ResultHandler, selectionProvider :f9_2?, type: Int, bucketId: String) {
        val target = storageUtils
        val resolver = context.contentResolver
        val selectionArgs = ArrayList<String>()
        // The base selection comes from selectionProvider.d when a provider is given, which
        // appends its bind values into selectionArgs, otherwise from h8_2.c(type).
        val sql = StringBuilder(selectionProvider?.d(type, selectionArgs, false) ?: h8_2.c(type))
        // The literal bucketId "isAll" means no bucket filter; any other value becomes a bound
        // bucket_id condition whose argument is added after the provider's arguments, keeping
        // placeholders and values in the same order.
        if (bucketId != "isAll") {
            // AND is only added after a non-blank base, so a base of "A" becomes "A AND bucket_id
            // = ?", while a blank base becomes just "bucket_id = ?".
            if (sql.trim().isNotEmpty()) {
                sql.append(" AND ")
            }
            sql.append("bucket_id")
                .append(" = ?")
            selectionArgs.add(bucketId)
        }
        val selection = sql.toString()
        val orderBy = selectionProvider?.e()
        // Only the _ID column is requested because only the row count is read, and use closes the
        // cursor before the callback is answered.
        val cursor = e.j(resolver, d_2.a(), arrayOf(BaseColumns._ID), selection, selectionArgs.toTypedArray(), orderBy)
        val count = cursor.use { it.count }
        callback.reply(count)
    }

    /**
     * Never returns null: an id that storageUtils.q cannot resolve throws a RuntimeException
     * naming that id.
     */
    fun getAssetUri(id: String): Uri {
        val asset =  storageUtils.q(context, id)
        if (asset == null) {
            throw RuntimeException("Failed to find asset $id")
        } else {
            return asset.uri
        }
    }

    @Throws(IOException::class)
    fun saveImage(
        path: String,
        displayName: String,
        description: String,
        relativePath: String,
        orientation: Int?,
        latitude: Double?,
        longitude: Double?,
        dateTaken: Long?
    ): AssetEntity {
        val target = storageUtils
        ba_2.b(path)
        val imageFile = File(path)
        var stream: InputStream = FileInputStream(imageFile)
        // The MIME type comes from displayName first, then from the path; for example displayName
        // "photo" and path "a/b.jpg" give image/jpeg from the path.
        var mimeType = URLConnection.guessContentTypeFromName(displayName) ?: URLConnection.guessContentTypeFromName(path)
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromStream(stream)
            stream.close()
            stream = FileInputStream(imageFile)
            if (mimeType == null) {
                mimeType = "image/*"
            }
        }
        // EXIF parsing consumes the stream, which is why it is closed and reopened again before
        // the insert.
        val exif = ExifReader(stream)
        val width = exif.getAttributeInt(0, "ImageWidth")
        val height = exif.getAttributeInt(0, "ImageLength")
        // An explicit orientation always wins; otherwise EXIF rotation is used only when d_2.b is
        // true, and 0 otherwise.
        val rotationDegrees =  orientation ?: if(d_2.b) exif.getRotationDegrees() else 0
        // When d_2.b is true only the caller's coordinates count, and both must be non-null or no
        // location is written; otherwise EXIF latitude and longitude are used and the caller's
        // values are ignored.
        var location: DoubleArray? = if( d_2.b) {
            if (latitude != null && longitude != null) {
                doubleArrayOf(latitude, longitude)
            } else {
                null
            }
        } else {
            exif.getLatLong()
        }

        stream.close()
        stream = FileInputStream(imageFile)
        var relocated = false
        // Only when d_2.b is false: a file already under the external storage root, compared
        // case-sensitively, is marked relocated; for example root "/storage/emulated/0" and path
        // "/storage/emulated/0/DCIM/a.jpg" give true.
        if (!d_2.b) {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            relocated = imageFile.absolutePath.startsWith(externalStorageDirectory.path, false)
        }
        // Seconds for date_added and date_modified; DATE_TAKEN defaults to now * 1000 in
        // milliseconds, so now = 1000 gives 1000000.
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues()
        // 1 is MediaStore's image media type; saveVideo uses 3 for video.
        values.put("media_type", 1)
        values.put("description", description)
        values.put("_display_name", displayName)
        values.put("mime_type", mimeType)
        values.put("title", displayName)
        values.put("date_added", now)
        values.put("date_modified", now)
        values.put("width", width)
        values.put("height", height)
        if( d_2.b) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken ?: (now * 1000))
            values.put("orientation", rotationDegrees)
            if (!relativePath.isBlank()) {
                values.put("relative_path", relativePath)
            }
        }
        if (location != null) {
            // The array has exactly two entries, so first is latitude and last is longitude.
            values.put("latitude", location.first())
            values.put("longitude", location.last())
        }
        // A relocated file keeps its own path in _data, and the same flag is passed to w.
        if (relocated) {
            values.put("_data", path)
        }

        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return target.w(context, stream, contentUri, values, relocated)
    }

    /**
     * 保存图片字节数组到媒体库
     * @param bytes 图片的字节数组
     * @param displayName 显示名称（如 "my_image.png"）
     * @param relativePath 相对路径（如 "Pictures/MyApp"）
     * @return 保存后的资源
     */
    @Throws(IOException::class)
    fun saveImageBytes(
        bytes: ByteArray,
        fileName: String,
        displayName: String,
        description: String,
        relativePath: String,
        orientation: Int?,
        latitude: Double?,
        longitude: Double?,
        dateTaken: Long?
    ): AssetEntity {
        val target = storageUtils
        var stream: InputStream = ByteArrayInputStream(bytes)

       val mimeType = URLConnection.guessContentTypeFromName(fileName)
            ?: URLConnection.guessContentTypeFromStream(stream).also {
                stream =  ByteArrayInputStream(bytes)
            } ?: "image/*"


        val exif = ExifReader(stream)
        val width = exif.getAttributeInt(0, "ImageWidth")
        val height = exif.getAttributeInt(0, "ImageLength")
        // Rotation and location follow the same rules as saveImage.
        val rotationDegrees =  orientation ?: if(d_2.b) exif.getRotationDegrees() else 0
        var location: DoubleArray? = if( d_2.b) {
            if (latitude != null && longitude != null) {
                doubleArrayOf(latitude, longitude)
            } else {
                null
            }
        } else {
            exif.getLatLong()
        }
        // A fresh stream over the same bytes, because EXIF parsing has consumed the previous one.
        stream = ByteArrayInputStream(bytes)
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues()
        values.put("media_type", 1)
        values.put("description", description)
        values.put("_display_name", displayName)
        values.put("mime_type", mimeType)
        values.put("title", displayName)
        values.put("date_added", now)
        values.put("date_modified", now)
        values.put("width", width)
        values.put("height", height)
        if( d_2.b) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken ?: (now * 1000))
            values.put("orientation", rotationDegrees)
            if (!relativePath.isBlank()) {
                values.put("relative_path", relativePath)
            }
        }
        if (location != null) {
            values.put("latitude", location.first())
            values.put("longitude", location.last())
        }

        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // With no source path there is no relocation, so no _data is written and w always receives
        // false.
        return target.w(context,stream, contentUri, values, false)
    }

    @Throws(IOException::class)
    fun saveVideo(
        path: String,
        displayName: String,
        description: String,
        relativePath: String,
        orientation: Int?,
        latitude: Double?,
        longitude: Double?,
        dateTaken: Long?
    ): AssetEntity {
        val target = storageUtils
        ba_2.b(path)
        val videoFile = File(path)
        var stream: InputStream = FileInputStream(videoFile)
        var mimeType = URLConnection.guessContentTypeFromName(displayName) ?: URLConnection.guessContentTypeFromName(path)
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromStream(stream)
            stream.close()
            stream = FileInputStream(videoFile)
            if (mimeType == null) {
                mimeType = "video/*"
            }
        }
        val player = MediaPlayer()
        player.setDataSource(path)
        player.setOnErrorListener(f(0))
        // Read size and duration; all values are null when the player cannot be prepared
        val videoInfo = try {
            player.prepare()
            null
        } catch (e: Throwable) {
            player.release()
            g_2(null, null, null)
        } ?: run {
            player.videoHeight
            val result = g_2(player.videoWidth, player.videoHeight, player.duration)
            player.stop()
            player.release()
            result
        }

        // Rotation and location follow the same rules as saveImage, read from the video file's
        // stream.
        val exif = ExifReader(stream)
        val rotationDegrees =  orientation ?: if (d_2.b) exif.getRotationDegrees() else 0
        var location: DoubleArray? = if (d_2.b) {
            if (latitude != null && longitude != null) {
                doubleArrayOf(latitude, longitude)
            } else {
                null
            }
        } else {
            exif.getLatLong()
        }

        stream.close()
        stream = FileInputStream(videoFile)
        var relocated = false
        if (!d_2.b) {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            relocated = videoFile.absolutePath.startsWith(externalStorageDirectory.path, false)
        }
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues()
        values.put("media_type", 3)
        values.put("description", description)
        values.put("title", displayName)
        values.put("_display_name", displayName)
        values.put("mime_type", mimeType)
        values.put("date_added", now)
        values.put("date_modified", now)
        // g_2 was built as (width, height, duration), so c holds duration, a width and b height,
        // each null when preparation failed.
        values.put("duration", videoInfo.c)
        values.put("width", videoInfo.a)
        values.put("height", videoInfo.b)
        if (d_2.b) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken ?: (now * 1000))
            values.put("orientation", rotationDegrees)
            if (!relativePath.isBlank()) {
                values.put("relative_path", relativePath)
            }
        } else {
            // When d_2.b is false, _data points into the Movies directory under a name made from
            // the current milliseconds and the source extension, for example 1234 and "mp4" give
            // "1234.mp4".
            val resultDir = File(Environment.getExternalStorageDirectory().path, Environment.DIRECTORY_MOVIES)
            val resultPath = File(resultDir, displayName).path
            ba_2.b(resultPath)
            val fileName = "${System.currentTimeMillis()}.${videoFile.extension}"
            values.put("_data", File(resultDir, fileName).absolutePath)
        }
        if (location != null) {
            values.put("latitude", location.first())
            values.put("longitude", location.last())
        }
        // Runs after the Movies path is set, so a relocated file's own path overwrites it.
        if (relocated) {
            values.put("_data", path)
        }
        val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        return target.w(context,stream, contentUri, values, relocated)
    }
}
