/*
 * Lookup table from CameraX ConfigSize ordinals to fixed case numbers 1 to 7, built once when the
 * class loads. Each entry is set in its own try, so a constant missing at runtime raises
 * NoSuchFieldError only for that entry, which is skipped. Ordinals left unset read as 0.
 */
package app.camera2;

import androidx.camera.core.impl.SurfaceConfig.ConfigSize;

public abstract class SurfaceConfigSizeMap {
    public static final int[] $SwitchMap$androidx$camera$core$impl$SurfaceConfig$ConfigSize;

    static {
        // Sized from values().length, so every ordinal of the running enum is a valid index.
        int[] map = new int[ConfigSize.values().length];
        try {
            map[ConfigSize.PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConfigSize.RECORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConfigSize.MAXIMUM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConfigSize.MAXIMUM_4_3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConfigSize.MAXIMUM_16_9.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConfigSize.ULTRA_MAXIMUM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConfigSize.NOT_SUPPORT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$camera$core$impl$SurfaceConfig$ConfigSize = map;
    }
}
