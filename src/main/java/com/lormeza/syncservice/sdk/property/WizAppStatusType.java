/*
 * Maps the two app status codes, 0x00 for off and 0x01 for on, to enum constants through a
 * code-keyed table that is filled once when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizAppStatusType {
    /**
     * app status yuyin close
     */
    WIZ_VOICE_APP_STATUS_OFF(0x00),

    /**
     * app status yuyin open
     */
    WIZ_VOICE_APP_STATUS_ON(0x01);
    private static final Map<Integer, WizAppStatusType> map = new HashMap<>();

    static {
        // Runs only after every constant exists, because an enum constructor cannot touch the
        // static map.
        for (WizAppStatusType type : WizAppStatusType.values()) {
            map.put(type.value, type);
        }
    }

    WizAppStatusType(int value) {
        this.value = value;
    }

    private final int value;
}
