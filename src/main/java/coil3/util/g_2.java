package coil3.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.FileSystem;
import okio.Path;

/** Collection helpers. */
public abstract class g_2 {
    /** A read-only copy of map. */
    public static Map i(Map map) {
        return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap(map));
    }

    /** Creates the file empty unless it exists. */
    public static void d(FileSystem fileSystem, Path file) throws java.io.IOException {
        if (!fileSystem.exists(file)) {
            fileSystem.sink(file).close();
        }
    }
}
