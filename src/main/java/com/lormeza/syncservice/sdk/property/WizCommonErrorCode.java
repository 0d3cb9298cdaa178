package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Common error codes.
 */
public enum WizCommonErrorCode {

    /**
     * Success.
     */
    WIZ_SUCCESS(0x00),

    /**
     * The command does not support now.
     */
    WIZ_UNSUPPORTED(0x01),

    /**
     * The parameter is invalid.
     */
    WIZ_INVALID_PARAMETER(0x02),

    /**
     * Other errors.
     */
    WIZ_COMMON_ERROR(0x64);

    /**
     * Codes jump from 0x02 to 0x64 (100) for the catch-all error; 0x03 to 0x63 have no constant.
     */
    WizCommonErrorCode(int value) {
        this.value = value;
    }

    /**
     * Zero means success.
     */
    public final int getValue() {
        return value;
    }

    private static final Map<Integer, WizCommonErrorCode> map = new HashMap<>();

    static {
        for (WizCommonErrorCode type : WizCommonErrorCode.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
