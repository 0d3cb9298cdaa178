/*
 * Finds the rotation an image's exif orientation asks for. It reads from one of two sources: an
 * exif reader, which gives the degrees directly, or a wrapped ExifInterface reached through a's
 * field a, whose orientation tag is mapped to degrees.
 */
package androidx.camera.core.impl.utils;

/** The exif of an image. */
public final class j_2 {
    public final o4.g_2 a;
    public final exif.ExifReader reader;

    public j_2(o4.g_2 a) {
        this.a = a;
        this.reader = null;
    }

    public j_2(exif.ExifReader reader) {
        this.a = null;
        this.reader = reader;
    }

    /** The clockwise rotation that the exif's orientation asks for: 0, 90, 180 or 270. */
    public int b() {
        // Each constructor sets exactly one source and leaves the other null, so one null check
        // picks the path.
        if (reader != null) {
            return reader.getRotationDegrees();
        }
        // A missing tag counts as normal and gives 0; each mirrored orientation gives the rotation
        // of its pair, so transpose gives 90.
        switch (a.a.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
            case android.media.ExifInterface.ORIENTATION_ROTATE_90:
            case android.media.ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case android.media.ExifInterface.ORIENTATION_ROTATE_180:
            case android.media.ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case android.media.ExifInterface.ORIENTATION_ROTATE_270:
            case android.media.ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }
}
