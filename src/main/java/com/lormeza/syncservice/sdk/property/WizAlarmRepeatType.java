package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Alarm repeat type.
 */
public enum WizAlarmRepeatType {

    /**
     * Do not repeat.
     */
    WIZ_ALARM_REPEAT_NONE(0x00),

    /**
     * Every Sunday.
     */
    WIZ_ALARM_REPEAT_SUNDAY(0x01),

    /**
     * Every Monday.
     */
    WIZ_ALARM_REPEAT_MONDAY(0x02),

    /**
     * Every Tuesday.
     */
    WIZ_ALARM_REPEAT_TUESDAY(0x04),

    /**
     * Every Wednesday.
     */
    WIZ_ALARM_REPEAT_WEDNESDAY(0x08),

    /**
     * Every Thursday.
     */
    WIZ_ALARM_REPEAT_THURSDAY(0x10),

    /**
     * Every Friday.
     */
    WIZ_ALARM_REPEAT_FRIDAY(0x20),

    /**
     * Every Saturday.
     */
    WIZ_ALARM_REPEAT_SATURDAY(0x40);

    /**
     * Each day is its own bit, so several days OR into one mask, e.g. Monday and Friday give 0x02
     * | 0x20 = 0x22; this map holds only single-day codes, so 0x22 has no entry.
     */
    private static final Map<Integer, WizAlarmRepeatType> map = new HashMap<>();

    static {
        for (WizAlarmRepeatType type : WizAlarmRepeatType.values()) {
            map.put(type.value, type);
        }
    }

    WizAlarmRepeatType(int value) {
        this.value = value;
    }

    private final int value;
}
