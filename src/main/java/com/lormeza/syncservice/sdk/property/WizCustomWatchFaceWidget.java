package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Watch widget: WIZ_CUSTOM_WATCH_WIDGET_DATE: date widget, WIZ_CUSTOM_WATCH_WIDGET_SLEEP: sleep widget, WIZ_CUSTOM_WATCH_WIDGET_HEART_RATE: heart rate widget, WIZ_CUSTOM_WATCH_WIDGET_STEP: step count widget
 */
public enum WizCustomWatchFaceWidget {

    /**
     * Null widget.
     */
    WIZ_CUSTOM_WATCH_WIDGET_NONE(0x00),

    /**
     * Date widget.
     */
    WIZ_CUSTOM_WATCH_WIDGET_DATE(0x01),

    /**
     * Sleep widget.
     */
    WIZ_CUSTOM_WATCH_WIDGET_SLEEP(0x02),

    /**
     * Heart rate widget.
     */
    WIZ_CUSTOM_WATCH_WIDGET_HEART_RATE(0x03),

    /**
     * Step count widget.
     */
    WIZ_CUSTOM_WATCH_WIDGET_STEP(0x04);

    WizCustomWatchFaceWidget(int value) {
        this.value = value;
    }

    /**
     * 0x00 maps to the NONE widget rather than null; only codes above 0x04, e.g. 0x05, return
     * null.
     */
    public static WizCustomWatchFaceWidget fromValue(int value) {
        return map.get(value);
    }

    /**
     * Codes must stay unique: put with a repeated code replaces the earlier constant, so one
     * widget could no longer be found by lookup.
     */
    private static final Map<Integer, WizCustomWatchFaceWidget> map = new HashMap<>();

    static {
        for (WizCustomWatchFaceWidget type : WizCustomWatchFaceWidget.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
