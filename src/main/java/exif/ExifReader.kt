package exif

import android.media.ExifInterface
import java.io.InputStream

/** Reads an image's EXIF data: sizes, rotation and location. */
class ExifReader private constructor(private val exif: ExifInterface) {
    constructor(stream: InputStream) : this(ExifInterface(stream))
    constructor(path: String) : this(ExifInterface(path))

    fun getAttributeInt(defaultValue: Int, tag: String): Int = exif.getAttributeInt(tag, defaultValue)

    /** The clockwise rotation that the orientation tag asks for: 0, 90, 180 or 270. */
    fun getRotationDegrees(): Int = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
        ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
        ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
        else -> 0
    }

    fun readOrientation(): Int = getRotationDegrees()

    /** Latitude and longitude, or null when the image has none. */
    fun getLatLong(): DoubleArray? {
        val latLong = FloatArray(2)
        return if (exif.getLatLong(latLong)) doubleArrayOf(latLong[0].toDouble(), latLong[1].toDouble()) else null
    }
}
