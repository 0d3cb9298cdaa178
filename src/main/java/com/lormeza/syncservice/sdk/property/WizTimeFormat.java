/*
 * Converts between the 12-hour and 24-hour formats and the codes 0x00 and 0x01, through a map
 * filled from values() at class load.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizTimeFormat {
    WIZ_TIME_FORMAT_12(0x00),

    WIZ_TIME_FORMAT_24(0x01),;

    private static final Map<Integer, WizTimeFormat> map = new HashMap<>();

    static {
        for (WizTimeFormat enumType : WizTimeFormat.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizTimeFormat(int value) {
        this.value = value;
    }

    public static WizTimeFormat fromValue(int value) {
        // Codes other than 0x00 and 0x01 return null.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }
}
