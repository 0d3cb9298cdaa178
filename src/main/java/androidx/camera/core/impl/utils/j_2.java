package androidx.camera.core.impl.utils;

/** The exif of an image. */
public final class j_2 {
    public final o4.g_2 a;

    public j_2(o4.g_2 a) {
        this.a = a;
    }
}
