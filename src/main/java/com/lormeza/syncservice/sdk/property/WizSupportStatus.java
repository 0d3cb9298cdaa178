/*
 * Pairs the unsupported and supported states with codes 0 and 1, and getValue exposes that code;
 * the static block indexes both constants by code when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSupportStatus {
    WIZ_UNSUPPORTED(0),

    WIZ_SUPPORTED(1),;

    private static final Map<Integer, WizSupportStatus> map = new HashMap<>();

    static {
        for (WizSupportStatus enumType : WizSupportStatus.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizSupportStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
