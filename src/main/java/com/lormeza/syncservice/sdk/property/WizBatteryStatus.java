package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * The battery status for device.
 */
public enum WizBatteryStatus {

    /**
     * The state of battery's power is normal.
     */
    WIZ_BATTERY_NORMAL_STATUS(0x00),

    /**
     * The battery is charging.
     */
    WIZ_BATTERY_CHARGING_STATUS(0x01),

    /**
     * The battery's charge is full.
     */
    WIZ_BATTERY_CHARGE_FULL_STATUS(0x02),

    /**
     * The battery's power is low now.
     */
    WIZ_BATTERY_LOW_STATUS(0x03),

    /**
     * The device enters into wake-up status from power saving mode.
     */
    WIZ_BATTERY_WAKEUP_STATUS(0x04);

    /**
     * Filled in the static block, not the constructor, because enum constants are built before
     * this map is initialized.
     */
    private static final Map<Integer, WizBatteryStatus> map = new HashMap<>();

    static {
        for (WizBatteryStatus status : WizBatteryStatus.values()) {
            map.put(status.value, status);
        }
    }

    WizBatteryStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code outside 0x00 to 0x04, so callers must check before use.
     */
    public static WizBatteryStatus fromValue(int value) {
        return map.get(value);
    }

    private final int value;

    public static WizBatteryStatus a(int value) {
        return fromValue(value);
    }
}
