/*
 * Maps swim strokes to integer codes 0x00 to 0x05 and back, through a map keyed by each private
 * value when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizSwimStroke {
    WIZ_SWIM_STROKE_UNKNOWN(0X00),

    WIZ_SWIM_STROKE_FREE_STYLE(0X01),

    WIZ_SWIM_STROKE_BREAST(0X02),

    WIZ_SWIM_STROKE_BACK(0X03),

    WIZ_SWIM_STROKE_BUTTERFLY(0X04),

    WIZ_SWIM_STROKE_MEDLEY(0X05),;

    private static final Map<Integer, WizSwimStroke> map = new HashMap<>();

    static {
        for (WizSwimStroke enumType : WizSwimStroke.values()) {
            map.put(enumType.value, enumType);
        }
    }

    private final int value;

    WizSwimStroke(int value) {
        this.value = value;
    }

    public static WizSwimStroke fromValue(int value) {
        // A code outside 0x00 to 0x05 yields null rather than WIZ_SWIM_STROKE_UNKNOWN.
        return map.get(value);
    }
}
