/*
 * Converts between SpO2 measurement states and integer codes 0x00 to 0x07: the constructor stores
 * each code, the static block indexes every constant by it, and fromValue reads that index.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSpo2MeasuringStatus {
    WIZ_SPO2_MEASURING(0X00),

    WIZ_SPO2_MEASURE_COMPLETED(0X01),

    WIZ_SPO2_MEASURE_COMMON_ERROR(0X02),

    WIZ_SPO2_MEASURE_DEVICE_BUSY(0X03),

    WIZ_SPO2_MEASURE_TIMEOUT(0X04),

    WIZ_SPO2_MEASURE_NOT_WEARING(0X05),

    WIZ_SPO2_MEASURE_IN_POWER_SAVE_MODE(0X06),

    WIZ_SPO2_MEASURE_IN_CHARGING(0X07),;

    private static final Map<Integer, WizSpo2MeasuringStatus> map = new HashMap<>();

    static {
        for (WizSpo2MeasuringStatus enumType : WizSpo2MeasuringStatus.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizSpo2MeasuringStatus(int value) {
        this.value = value;
    }

    public static WizSpo2MeasuringStatus fromValue(int value) {
        // Codes of 0x08 and above, or negative codes, are not in the map and give null.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }
}
