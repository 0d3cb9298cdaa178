/*
 * Holds a single platform constant whose code is fixed at 0x00 by the no-argument constructor.
 * fromValue resolves a code through a static table, so only 0 maps to ACTIONS.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform types for different device.
 */
public enum WizDevicePlatformType {

    /**
     * Actions platform.
     */
    ACTIONS;

    /**
     * Every constant built by this constructor gets code 0, so with more than one constant the
     * table would keep only the last.
     */
    WizDevicePlatformType() {
        this.value = 0x00;
    }

    public static WizDevicePlatformType fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizDevicePlatformType> map = new HashMap<>();

    static {
        for (WizDevicePlatformType type : WizDevicePlatformType.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    public static WizDevicePlatformType a(int value) {
        return fromValue(value);
    }
}
