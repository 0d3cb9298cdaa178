// Stand-in for the ByteRTC Flutter plugin's RTCTypeBox: typed reads from a channel argument map.
package com.ss.bytertc.engine.flutter.base;

import java.util.Map;

public class RTCTypeBox {
    private final Map<?, ?> map;

    public RTCTypeBox(Object arguments) {
        map = arguments instanceof Map ? (Map<?, ?>) arguments : java.util.Collections.emptyMap();
    }

    public Object opt(String key) {
        return map.get(key);
    }

    /** The number under key, 0 when absent or not a number. */
    public int optInt(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The map under key as a box, null when absent or not a map. */
    public RTCTypeBox optBox(String key) {
        Object value = map.get(key);
        return value instanceof Map ? new RTCTypeBox(value) : null;
    }
}
