/*
 * Holds one media item's fields as read from the store, and derives from them a display folder and
 * a content Uri built from type and id. Equality is the data class's generated one over all
 * constructor fields. toString prints lat and lng as null, and hashCode leaves their slots as bare
 * factors of 31.
 */
package photo.entity

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

import com.fluttercandies.photo_manager.core.utils.d_2

import java.io.File

data class AssetEntity(
    val id: Long,
    val path: String,
    val duration: Long,
    val createDt: Long,
    val width: Int,
    val height: Int,
    val type: Int,
    val displayName: String,
    val modifiedDate: Long,
    val orientation: Int,
    val isFavorite: Boolean,
    val androidQRelativePath: String?,
    val mimeType: String,
) {
    /**
     * Parent folder of [path], or [androidQRelativePath] when the relative path is used.
     */
    val directory: String? =
        if (!d_2.b) {
            // d_2.b is read once, at construction, so directory does not follow later changes to
            // it. File.parent is null for a path with no separator.
            File(path).parent
        } else {
            androidQRelativePath
        }

    /**
     * This entity can transform to Uri.
     */
    val uri: Uri
        get() {
            // Types 1, 2 and 3 select the image, video and audio external collections, and any
            // other type uses d_2.a(). The id is then appended, so type 2 with id 42 gives the
            // video collection Uri ending in /42.
            return when (type) {
                1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                2 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                3 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> d_2.a()
            }.run { ContentUris.withAppendedId(this, id) }
        }

    /**
     * Fields are combined in declaration order with the multiplier 31, and Int overflow wraps
     * silently. Every field that equals compares is included, so equal entities hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + createDt.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + type
        result = 31 * result + displayName.hashCode()
        result = 31 * result + modifiedDate.hashCode()
        result = 31 * result + orientation
        result = 31 * result + isFavorite.hashCode()
        // lat and lng are always null, each only adds a factor of 31
        result = 31 * 31 * 31 * result + (androidQRelativePath?.hashCode() ?: 0)
        result = 31 * result + mimeType.hashCode()
        return result
    }

    override fun toString(): String =
        "AssetEntity(id=$id, path=$path, duration=$duration, createDt=$createDt, width=$width, height=$height, " +
            "type=$type, displayName=$displayName, modifiedDate=$modifiedDate, orientation=$orientation, " +
            "isFavorite=$isFavorite, lat=null, lng=null, androidQRelativePath=$androidQRelativePath, " +
            "mimeType=$mimeType)"
}
