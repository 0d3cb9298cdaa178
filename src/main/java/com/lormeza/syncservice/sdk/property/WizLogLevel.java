/*
 * Pairs each log level with an integer code, from 0x00 for OFF up to 0x06 for ALL, and registers
 * every constant in a map keyed by that code when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizLogLevel {
    OFF(0x00),

    ERROR(0x01),

    WARNING(0x02),

    INFO(0x03),

    DEBUG(0x04),

    VERBOSE(0x05),

    ALL(0x06);

    private static final Map<Integer, WizLogLevel> map = new HashMap<>();

    static {
        for (WizLogLevel enumType : WizLogLevel.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizLogLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Returns the same code as getValue by delegating to it.
     */
    public final int a() {
        return getValue();
    }
}
