/*
 * Maps sleep stages to integer codes 0x00 to 0x04 and back; the static block keys the map by the
 * private value field, and fromValue returns null for any other code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSleepStage {
    UNKNOWN(0x00),

    WAKE(0x01),

    DOZE(0x02),

    DEEP_SLEEP(0x03),

    REM(0x04);

    private static final Map<Integer, WizSleepStage> map = new HashMap<>();

    static {
        for (WizSleepStage enumType : WizSleepStage.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizSleepStage(int value) {
        this.value = value;
    }

    public static WizSleepStage fromValue(int value) {
        return map.get(value);
    }
}
