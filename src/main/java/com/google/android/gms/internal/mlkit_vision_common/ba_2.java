package com.google.android.gms.internal.mlkit_vision_common;

import java.io.File;

/** photo_manager's file helper. */
public final class ba_2 {
    private ba_2() {
    }

    /** Makes the parent directory of path if it is missing. */
    public static void b(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
    }
}
