package oi;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

/** JPEG reading: b is the incorrect-metadata quirk, when the device has it. */
public final class b_2 {
    public final IncorrectJpegMetadataQuirk b;

    public b_2(ad.d_2 quirks) {
        this.b = quirks.c(IncorrectJpegMetadataQuirk.class);
    }
}
