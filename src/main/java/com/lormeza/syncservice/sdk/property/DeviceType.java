/*
 * Device kinds: watch with code 0 and unknown with code 1000; the static block indexes both by
 * code in a private map.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum DeviceType {
    watch(0),
    unknown(1000);

    DeviceType(int i) {
        value = i;
    }

    private static final Map<Integer, DeviceType> map = new HashMap<>();
    static {
        for (DeviceType e : DeviceType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
