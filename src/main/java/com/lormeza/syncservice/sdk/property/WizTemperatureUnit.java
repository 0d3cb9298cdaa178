/*
 * Converts between Celsius or Fahrenheit and the codes 0x00 and 0x01: the constructor stores the
 * code, the static block indexes the constants by it, and fromValue reads that index.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizTemperatureUnit {
    WIZ_CELSIUS(0x00),

    WIZ_FAHRENHEIT(0x01),;

    private static final Map<Integer, WizTemperatureUnit> map = new HashMap<>();

    static {
        for (WizTemperatureUnit enumType : WizTemperatureUnit.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizTemperatureUnit(int value) {
        this.value = value;
    }

    public static WizTemperatureUnit fromValue(int value) {
        // Other codes give null.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }
}
