/*
 * Pairs each scan error with an integer code, 0x01 or 0x64, and indexes the constants in a map
 * keyed by code when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizScanErrorCode {
    WIZ_SCAN_BLUETOOTH_NOT_AVAILABLE(0X01),

    WIZ_SCAN_COMMON_ERROR(0X64),;

    private static final Map<Integer, WizScanErrorCode> map = new HashMap<>();

    static {
        for (WizScanErrorCode enumType : WizScanErrorCode.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizScanErrorCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Returns the same code as getValue.
     */
    public final int a() {
        return getValue();
    }
}
