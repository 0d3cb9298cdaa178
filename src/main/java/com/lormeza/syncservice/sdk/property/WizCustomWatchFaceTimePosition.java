package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Position for time in custom watch face.
 */
public enum WizCustomWatchFaceTimePosition {

    /**
     * Show time at top part of watch face.
     */
    WIZ_CUSTOM_WATCH_FACE_TIME_POS_TOP(0x00),

    /**
     * Show time at bottom part of watch face.
     */
    WIZ_CUSTOM_WATCH_FACE_TIME_POS_BOTTOM(0x01),

    /**
     * Time will not be shown.
     */
    WIZ_CUSTOM_WATCH_FACE_TIME_NONE(0x02);

    /**
     * Hidden time is 0x02, not 0x00; a zero code places the time at the top.
     */
    WizCustomWatchFaceTimePosition(int value) {
        this.value = value;
    }

    /**
     * Returns null for codes above 0x02.
     */
    public static WizCustomWatchFaceTimePosition fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizCustomWatchFaceTimePosition> map = new HashMap<>();

    static {
        for (WizCustomWatchFaceTimePosition type : WizCustomWatchFaceTimePosition.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
