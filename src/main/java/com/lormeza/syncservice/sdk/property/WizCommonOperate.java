/*
 * Pairs the query (0x00) and set (0x01) operation codes with enum constants: fromValue turns a
 * received code into a constant, and getValue gives back the code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Common operate type like query or set.
 */
public enum WizCommonOperate {

    /**
     * Query operation.
     */
    WIZ_OPERATE_QUERY(0x00),

    /**
     * Set operation.
     */
    WIZ_OPERATE_SET(0x01);

    WizCommonOperate(int value) {
        this.value = value;
    }

    /**
     * Reads the table filled at class load, so fromValue(1) gives WIZ_OPERATE_SET and any code
     * other than 0 or 1 gives null.
     */
    public static WizCommonOperate fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    private static final Map<Integer, WizCommonOperate> map = new HashMap<>();

    static {
        for (WizCommonOperate type : WizCommonOperate.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
