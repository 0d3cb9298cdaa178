package o4;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** The exif data read from a JPEG stream. */
public final class g_2 {
    public final ExifInterface a;

    public g_2(InputStream in) throws IOException {
        this.a = new ExifInterface(in);
    }
}
