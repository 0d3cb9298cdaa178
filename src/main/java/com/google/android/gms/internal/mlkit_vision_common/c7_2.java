/*
 * Reads a whole file in a directory and decodes it as UTF-8. Any IOException, a missing file among
 * them, yields "", so callers cannot tell it apart from an empty file.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads a text file; an unreadable file reads as "". */
public final class c7_2 {
    private c7_2() {
    }

    public static String a(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
