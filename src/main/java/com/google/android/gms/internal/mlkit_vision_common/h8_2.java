package com.google.android.gms.internal.mlkit_vision_common;

import java.util.ArrayList;
import java.util.List;

/** photo_manager's default selection: the media types that requestType (1 images, 2 video, 4 audio) asks for. */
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
}
