// Stand-in for the maker's native crash library (JNI): no native handler runs on the JVM, so a crash
// header is read as the text "key=value" lines it holds, and no tombstone is rebuilt.
package com.ralnevan.lite.nativecrash;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class NativeImpl {
    private NativeImpl() {
    }

    public static String getNativeCrashHeader(String headerPath) {
        try {
            return new String(Files.readAllBytes(new File(headerPath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void rebuildTombstone(File crashDir) {
    }
}
