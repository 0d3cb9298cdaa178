/*
 * Gives each sport-data result an integer code, 0x00, 0x01 or 0x64, and registers every constant
 * in a map under that code when the class loads, reading the private field directly.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSportDataResultType {
    WIZ_NO_SPORT_DATA(0X00),

    WIZ_GOT_SPORT_DATA_FAILED(0X01),

    WIZ_GOT_PROPER_SPORT_DATA(0X64),;

    private static final Map<Integer, WizSportDataResultType> map = new HashMap<>();

    static {
        for (WizSportDataResultType enumType : WizSportDataResultType.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizSportDataResultType(int value) {
        this.value = value;
    }
}
