/*
 * Collects capture option values in insertion order; n1_2.v copies them into a fixed set.
 */
package app.camera2;

import java.util.LinkedHashMap;
import java.util.Map;

/** Capture options being set: z(option, value). */
public class j1_2 {
    public final Map<Object, Object> values = new LinkedHashMap<>();

    public static j1_2 w() {
        return new j1_2();
    }

    public void z(Object option, Object value) {
        // Putting an option again replaces its value but keeps its first position.
        values.put(option, value);
    }
}
