package com.google.android.gms.internal.mlkit_vision_common;

import java.util.ArrayList;
import java.util.List;

/** photo_manager's default selection: the media types that requestType (1 images, 2 video, 4 audio) asks for (c); b copies a frame's bitmap. */
public final class h8_2 {
    private h8_2() {
    }

    public static String c(int requestType) {
        List<String> types = new ArrayList<>();
        if ((requestType & 1) != 0) types.add("1");
        if ((requestType & 2) != 0) types.add("3");
        if ((requestType & 4) != 0) types.add("2");
        return "media_type IN (" + String.join(",", types) + ")";
    }

    /** A copy of bitmap that stays usable after bitmap is recycled (the scanner keeps it with a frame's result). */
    public static android.graphics.Bitmap b(android.graphics.Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
