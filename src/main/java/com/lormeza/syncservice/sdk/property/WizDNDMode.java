package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Do not disturb mode type.
 *
 */
public enum WizDNDMode {

    /**
     * Do not disturb all day.
     */
    WIZ_DND_MODE_ALL_DAY(0x00),

    /**
     * Do not disturb for a certain period of time.
     *
     */
    WIZ_DND_MODE_CERTAIN_PERIOD(0x01);

    /**
     * 0x00 means all day and 0x01 a set period; other codes return null.
     */
    public static WizDNDMode fromValue(int value) {
        return map.get(value);
    }

    /**
     * The numeric code for this mode, as used by fromValue.
     */
    public final int getValue() {
        return this.value;
    }

    WizDNDMode(int value) {
        this.value = value;
    }

    private static final Map<Integer, WizDNDMode> map = new HashMap<Integer, WizDNDMode>();

    static {
        for (WizDNDMode type : WizDNDMode.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
