/*
 * Maps music control commands to integer codes 0x01 to 0x08 and back, through a map filled from
 * values() at class load.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizMusicControlType {
    /**
     * Codes start at 0x01, so each ordinal is one less than its code, and fromValue(0) returns
     * null.
     */
    WIZ_MUSIC_PLAY(0x01),

    WIZ_MUSIC_PAUSE(0x02),

    WIZ_MUSIC_NEXT(0x03),

    WIZ_MUSIC_PRE(0x04),

    WIZ_MUSIC_VOL_UP(0x05),

    WIZ_MUSIC_VOL_DOWN(0x06),

    WIZ_MUSIC_SET_VOL(0x07),

    WIZ_MUSIC_CMD_UNKNOWN(0x08),;

    private static final Map<Integer, WizMusicControlType> map = new HashMap<>();

    static {
        for (WizMusicControlType enumType : WizMusicControlType.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizMusicControlType(int value) {
        this.value = value;
    }

    public static WizMusicControlType fromValue(int value) {
        return map.get(value);
    }

    /**
     * Delegates to fromValue, so it returns null for the same unknown codes.
     */
    public static WizMusicControlType a(int value) {
        return fromValue(value);
    }
}
