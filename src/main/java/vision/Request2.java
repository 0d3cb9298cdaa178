package vision;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

/** An image to detect in: a bitmap, or a platform image with its size; rotation in degrees. */
public class Request2 {
    public final Bitmap bitmap;
    public final Image mediaImage;
    public final int width;
    public final int height;
    public final int rotation;

    public Request2(Bitmap bitmap, int rotation) {
        checkRotation(rotation);
        this.bitmap = bitmap;
        this.mediaImage = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotation = rotation;
    }

    public Request2(Image mediaImage, int width, int height, int rotation) {
        checkRotation(rotation);
        this.bitmap = null;
        this.mediaImage = mediaImage;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public static void checkRotation(int rotation) {
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
    }

    /** Logs an input image's creation: its format, when, how it was made, its size, bytes and rotation. */
    public static void logImageCreation(int format, long timestamp, int source, int height, int width, int bytes, int rotation) {
        Log.d("InputImage", "format=" + format + " source=" + source + " " + width + "x" + height + " bytes=" + bytes
                + " rotation=" + rotation + " at " + timestamp);
    }
}
