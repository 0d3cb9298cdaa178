/*
 * Converts between visible and invisible and the codes 1 and 0; fromValue reads a map built at
 * class load, and getValue and b() return the stored code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizVisibleState {
    /**
     * WIZ_VISIBLE is declared first, so ordinal and code differ: WIZ_VISIBLE has ordinal 0 but
     * code 1.
     */
    WIZ_VISIBLE(1),

    WIZ_INVISIBLE(0);

    private static final Map<Integer, WizVisibleState> map = new HashMap<>();

    static {
        for (WizVisibleState enumType : WizVisibleState.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizVisibleState(int value) {
        this.value = value;
    }

    public static WizVisibleState fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    public final int b() {
        return getValue();
    }
}
