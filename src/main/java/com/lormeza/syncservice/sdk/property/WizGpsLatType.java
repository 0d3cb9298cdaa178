/*
 * Pairs the latitude hemisphere codes, 0x00 for south and 0x01 for north, with enum constants
 * resolved through a static code-keyed table.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * GPS type.
 */
public enum WizGpsLatType {

    /**
     * South.
     */
    SOUTH(0x00),

    /**
     * North.
     */
    NORTH(0x01);

    WizGpsLatType(int value) {
        this.value = value;
    }

    /**
     * fromValue(1) gives NORTH, and any code other than 0 or 1 gives null.
     */
    public static WizGpsLatType fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizGpsLatType> map = new HashMap<Integer, WizGpsLatType>();

    static {
        for (WizGpsLatType type : WizGpsLatType.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
