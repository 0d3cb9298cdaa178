/*
 * Pairs the kilometer (0x00) and mile (0x01) distance unit codes with enum constants. fromValue
 * resolves a code through a static table, and getValue returns the code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Distance unit type.
 */
public enum WizDistanceUnit {

    /**
     * Kilometer.
     */
    WIZ_KILOMETER(0x00),

    /**
     * Mile.
     */
    WIZ_MILE(0x01);

    WizDistanceUnit(int value) {
        this.value = value;
    }

    /**
     * Returns null for codes other than 0 and 1, so callers must handle a missing unit.
     */
    public static WizDistanceUnit fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return this.value;
    }

    private static final Map<Integer, WizDistanceUnit> map = new HashMap<Integer, WizDistanceUnit>();

    static {
        for (WizDistanceUnit type : WizDistanceUnit.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
