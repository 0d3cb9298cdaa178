/*
 * Pairs the longitude hemisphere codes, 0x00 for east and 0x01 for west, with enum constants
 * resolved through a static code-keyed table.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * GPS type.
 */
public enum WizGpsLngType {

    /**
     * EAST.
     */
    EAST(0x00),

    /**
     * WEST.
     */
    WEST(0x01);

    WizGpsLngType(int value) {
        this.value = value;
    }

    /**
     * fromValue(1) gives WEST, and any code other than 0 or 1 gives null.
     */
    public static WizGpsLngType fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizGpsLngType> map = new HashMap<Integer, WizGpsLngType>();

    static {
        for (WizGpsLngType type : WizGpsLngType.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
