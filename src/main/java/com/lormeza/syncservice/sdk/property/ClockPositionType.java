package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum ClockPositionType {
    TOP(0),             // normal time display above the sport data.
    CENTER(1),          // normal time display between sport data.
    BOTTOM(2);          // normal time display under sport data.

    ClockPositionType(int i) {
        value = i;
    }

    private static final Map<Integer, ClockPositionType> map = new HashMap<>();
    static {
        // Codes run 0 to 2 with no gaps. Each must stay unique, or HashMap.put lets a later
        // constant replace an earlier one.
        for (ClockPositionType e : ClockPositionType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
