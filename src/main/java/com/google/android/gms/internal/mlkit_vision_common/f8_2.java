package com.google.android.gms.internal.mlkit_vision_common;

import java.util.ArrayList;
import java.util.List;

/** Names of camera use-case targets (1 preview, 2 video capture, 4 image capture), joined with "|". */
public final class f8_2 {
    private f8_2() {
    }

    public static String b(int targets) {
        List<String> names = new ArrayList<>();
        if ((targets & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        if ((targets & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((targets & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        return String.join("|", names);
    }
}
