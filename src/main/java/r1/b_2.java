package r1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.impl.utils.j_2;

/**
 * A packet of image data a (an image or JPEG bytes) with its exif b, format c, size d, crop e,
 * rotation f, sensor-to-buffer transform g and capture result h.
 */
public final class b_2 {
    public final Object a;
    public final j_2 b;
    public final int c;
    public final Size d;
    public final Rect e;
    public final int f;
    public final Matrix g;
    public final Object h;

    public b_2(Object a, j_2 b, int c, Size d, Rect e, int f, Matrix g, Object h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
