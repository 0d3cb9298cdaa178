/*
 * Converts between off and on and the codes 0 and 1. fromValue and a(int) read a map built at
 * class load, while getValue and b() return the stored code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSwitchState {
    WIZ_OFF(0),

    WIZ_ON(1);

    private static final Map<Integer, WizSwitchState> map = new HashMap<>();

    static {
        for (WizSwitchState enumType : WizSwitchState.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizSwitchState(int value) {
        this.value = value;
    }

    public static WizSwitchState fromValue(int value) {
        // Any code other than 0 or 1, such as 2, gives null.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    public static WizSwitchState a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
