/*
 * Maps sport goal kinds to integer codes 0x00 to 0x04 and back: the static block keys a map by
 * each private value, and fromValue looks codes up there.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSportGoalType {
    WIZ_SPORT_GOAL_NONE(0x00),

    WIZ_SPORT_GOAL_DURATION(0x01),

    WIZ_SPORT_GOAL_DISTANCE(0x02),

    WIZ_SPORT_GOAL_CALORIES(0x03),

    WIZ_SPORT_GOAL_COUNT(0x04),;

    private static final Map<Integer, WizSportGoalType> map = new HashMap<>();

    static {
        for (WizSportGoalType enumType : WizSportGoalType.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizSportGoalType(int value) {
        this.value = value;
    }

    public static WizSportGoalType fromValue(int value) {
        // Unlisted codes give null.
        return map.get(value);
    }
}
