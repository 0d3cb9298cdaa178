package coil3.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Collection helpers. */
public abstract class g_2 {
    /** A read-only copy of map. */
    public static Map i(Map map) {
        return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap(map));
    }
}
