package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * The style for custom watch face background.
 */
public enum WizCustomWatchFaceBgType {

    /**
     * No custom background image.
     */
    WIZ_CUSTOM_WATCH_FACE_BG_TYPE_NONE(0x00),

    /**
     * A color is used as background.
     */
    WIZ_CUSTOM_WATCH_FACE_BG_TYPE_COLOR(0x01),

    /**
     * The picture is used as background.
     */
    WIZ_CUSTOM_WATCH_FACE_BG_TYPE_PIC(0x02),

    /**
     * The animated gif is used as background.
     */
    WIZ_CUSTOM_WATCH_FACE_BG_TYPE_GIF(0x03);

    /**
     * Returns null for codes above 0x03. Code 0x00 is a real value meaning no custom background,
     * so a null result and NONE are different cases.
     */
    public static WizCustomWatchFaceBgType fromValue(int value) {
        return map.get(value);
    }

    WizCustomWatchFaceBgType(int value) {
        this.value = value;
    }

    private static final Map<Integer, WizCustomWatchFaceBgType> map = new HashMap<>();

    static {
        for (WizCustomWatchFaceBgType type : WizCustomWatchFaceBgType.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

}
