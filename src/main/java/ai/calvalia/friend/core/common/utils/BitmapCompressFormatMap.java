/*
 * Builds a static table indexed by CompressFormat ordinal: JPEG maps to 1, PNG to 2, and every
 * other format stays 0. Each NoSuchFieldError catch keeps class initialization from failing if
 * that constant is absent at runtime.
 */
package ai.calvalia.friend.core.common.utils;

import android.graphics.Bitmap;

public abstract class BitmapCompressFormatMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

    static {
        int[] is = new int[Bitmap.CompressFormat.values().length];
        try {
            is[Bitmap.CompressFormat.JPEG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Bitmap.CompressFormat.PNG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Bitmap$CompressFormat = is;
    }
}
