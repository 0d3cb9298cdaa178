/*
 * Converts between the two raise-to-wake modes and their integer codes 0x00 and 0x01: getValue
 * returns the stored code, and fromValue looks it up in a map filled when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizRaiseToWakeupMode {
    WIZ_RAISE_TO_WAKEUP_MODE_ALL_DAY(0x00),

    WIZ_RAISE_TO_WAKEUP_MODE_CERTAIN_PERIOD(0x01),;

    private static final Map<Integer, WizRaiseToWakeupMode> map = new HashMap<>();

    static {
        for (WizRaiseToWakeupMode enumType : WizRaiseToWakeupMode.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizRaiseToWakeupMode(int value) {
        this.value = value;
    }

    public static WizRaiseToWakeupMode fromValue(int value) {
        // Codes other than 0 and 1 return null.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }
}
