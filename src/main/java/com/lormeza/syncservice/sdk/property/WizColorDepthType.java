package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Color configuration for custom watch face. Supported bit depth include:
 * <ul>
 * <li>16-bit color.</li>
 * <li>24-bit color.</li>
 * </ul>
 */
public enum WizColorDepthType {

    /**
     * 16-bit color.
     */
    COLOR_16(0x10),

    /**
     * 24-bit color.
     */
    COLOR_24(0x18);

    /**
     * The code equals the bit depth: 0x10 is 16 and 0x18 is 24.
     */
    WizColorDepthType(int value) {
        this.value = value;
    }

    /**
     * Takes the depth in bits; fromValue(32) returns null.
     */
    public static WizColorDepthType fromValue(int value) {
        return map.get(value);
    }

    private static final Map<Integer, WizColorDepthType> map = new HashMap<>();

    static {
        for (WizColorDepthType type : WizColorDepthType.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    public static WizColorDepthType a(int value) {
        return fromValue(value);
    }
}
