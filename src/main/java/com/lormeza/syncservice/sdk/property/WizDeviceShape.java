/*
 * Pairs the round (0x00) and square (0x01) shape codes with enum constants. fromValue resolves a
 * received code through a static table filled when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Device original shape.
 */
public enum WizDeviceShape {

    /**
     * Round shape.
     */
    WIZ_SHAPE_ROUND(0x00),

    /**
     * Square shape.
     */
    WIZ_SHAPE_SQUARE(0x01);

    WizDeviceShape(int value) {
        this.value = value;
    }

    /**
     * fromValue(1) gives WIZ_SHAPE_SQUARE, and any code other than 0 or 1 gives null.
     */
    public static WizDeviceShape fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizDeviceShape> map = new HashMap<>();

    static {
        for (WizDeviceShape type : WizDeviceShape.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    public static WizDeviceShape a(int value) {
        return fromValue(value);
    }
}
