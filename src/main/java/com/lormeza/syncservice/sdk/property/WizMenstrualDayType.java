/*
 * Assigns each menstrual-cycle day type an integer code from 0x00 to 0x09, and the static block
 * indexes every constant by that code in a map when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizMenstrualDayType {
    WIZ_MENSTRUAL_NORMAL_DAY(0x00),

    WIZ_MENSTRUAL_START_DAY(0x01),

    WIZ_MENSTRUAL_DURING_DAY(0x02),

    WIZ_MENSTRUAL_END_DAY(0x03),

    WIZ_MENSTRUAL_EASY_PREGNANT_DAY(0x04),

    WIZ_MENSTRUAL_EASY_OVULATION_DAY(0x05),

    WIZ_MENSTRUAL_CORRECTED_START_DAY(0x06),

    WIZ_MENSTRUAL_CORRECTED_DURING_DAY(0x07),

    WIZ_MENSTRUAL_CALCULATED_END_DAY_FROM_CORRECTED_START_DAY(0X08),

    WIZ_MENSTRUAL_CORRECTED_END_DAY(0x09),;

    private static final Map<Integer, WizMenstrualDayType> map = new HashMap<>();

    static {
        for (WizMenstrualDayType enumType : WizMenstrualDayType.values()) {
            // Reads the code directly from the private value field; the enum declares no getValue
            // accessor.
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizMenstrualDayType(int value) {
        this.value = value;
    }
}
