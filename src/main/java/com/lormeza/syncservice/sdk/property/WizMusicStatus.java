/*
 * Gives each music playback status an integer code from 0x00 to 0x03; the static block registers
 * every constant in a map under its code, read from the private field because the enum has no
 * getter.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizMusicStatus {
    WIZ_MUSIC_STATUS_INVALID(0x00),

    WIZ_MUSIC_STATUS_PLAYING(0x01),

    WIZ_MUSIC_STATUS_PAUSED(0x02),

    WIZ_MUSIC_STATUS_STOPPED(0x03),;

    private static final Map<Integer, WizMusicStatus> map = new HashMap<>();

    static {
        for (WizMusicStatus enumType : WizMusicStatus.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizMusicStatus(int value) {
        this.value = value;
    }
}
