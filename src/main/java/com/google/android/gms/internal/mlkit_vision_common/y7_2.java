package com.google.android.gms.internal.mlkit_vision_common;

import android.util.Log;

import java.io.File;

/** Crash directory helpers: b logs, f the tombstone file of a directory. */
public final class y7_2 {
    private y7_2() {
    }

    public static void b(Object tag, String message) {
        Log.i(String.valueOf(tag), message);
    }

    public static File f(File crashDir) {
        return new File(crashDir, "tombstone.txt");
    }
}
