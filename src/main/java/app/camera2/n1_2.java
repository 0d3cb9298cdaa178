/*
 * Holds a read-only snapshot of the options that a j1_2 collected.
 */
package app.camera2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A fixed copy of capture options. */
public class n1_2 {
    public final Map<Object, Object> values;

    private n1_2(Map<Object, Object> values) {
        this.values = values;
    }

    public static n1_2 v(j1_2 options) {
        // The copy keeps insertion order and is detached, so later z calls on the source don't
        // show here, and writes to values throw UnsupportedOperationException.
        return new n1_2(Collections.unmodifiableMap(new LinkedHashMap<>(options.values)));
    }
}
