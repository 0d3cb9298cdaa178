/*
 * Pairs the query (0x00), set (0x01) and changed (0x02) operation codes with enum constants. A
 * static table keyed by code turns a received code back into a constant, and getValue gives the
 * code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Common operate type like query, set or changed.
 */
public enum WizCommonOperateEx {

    /**
     * Query operation.
     */
    WIZ_OPERATE_QUERY(0x00),

    /**
     * Set operation.
     */
    WIZ_OPERATE_SET(0x01),

    /**
     * Changed operation.
     */
    WIZ_OPERATE_CHANGED(0x02);

    WizCommonOperateEx(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code outside 0 to 2; for example, fromValue(2) gives
     * WIZ_OPERATE_CHANGED and fromValue(3) gives null.
     */
    public static WizCommonOperateEx fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    private static final Map<Integer, WizCommonOperateEx> map = new HashMap<>();

    static {
        // Must stay below the map declaration, because the constants are built first and the map
        // is only ready here.
        for (WizCommonOperateEx type : WizCommonOperateEx.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    /**
     * Returns exactly what fromValue returns, including null for unknown codes.
     */
    public static WizCommonOperateEx a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
