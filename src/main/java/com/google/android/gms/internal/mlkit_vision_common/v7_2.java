package com.google.android.gms.internal.mlkit_vision_common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** File helpers. */
public final class v7_2 {
    private v7_2() {
    }

    /** Writes text to file, after what it holds when append is true. */
    public static void j(File file, String text, boolean append) throws IOException {
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
        }
    }
}
