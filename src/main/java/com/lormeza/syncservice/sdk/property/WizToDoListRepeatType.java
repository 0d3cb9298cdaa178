/*
 * Gives each to-do repeat rule an integer code, from 0 for ONCE to 4 for EVERY_YEAR, and indexes
 * every constant in a map by its private value at class load.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizToDoListRepeatType {
    ONCE(0),

    EVERYDAY(1),

    EVERY_WEEK(2),

    EVERY_MONTH(3),

    EVERY_YEAR(4),;

    private static final Map<Integer, WizToDoListRepeatType> map = new HashMap<>();

    static {
        for (WizToDoListRepeatType enumType : WizToDoListRepeatType.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizToDoListRepeatType(int value) {
        this.value = value;
    }
}
