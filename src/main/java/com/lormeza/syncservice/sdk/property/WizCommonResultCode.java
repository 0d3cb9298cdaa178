/*
 * Pairs result codes with enum constants: 0x00 for success, 0x01 for failure and 0x64 for unknown.
 * fromValue looks a received code up in a table built at class load.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Common result codes.
 */
public enum WizCommonResultCode {

    /**
     * Success.
     */
    WIZ_SUCCESS(0x00),

    /**
     * Failure.
     */
    WIZ_FAILED(0x01),

    /**
     * Unknown state.
     */
    WIZ_UNKNOWN(0x64);

    WizCommonResultCode(int value) {
        this.value = value;
    }

    /**
     * 0x64 is 100, so fromValue(100) gives WIZ_UNKNOWN, while codes 2 through 99 match no constant
     * and give null.
     */
    public static WizCommonResultCode fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizCommonResultCode> map = new HashMap<>();

    static {
        for (WizCommonResultCode type : WizCommonResultCode.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    public static WizCommonResultCode a(int value) {
        return fromValue(value);
    }
}
