package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Measuring status for heart rate.
 */
public enum WizHeartRateMeasuringStatus {

    /**
     * Measuring is in progress.
     */
    WIZ_HEART_RATE_MEASURING(0x00),

    /**
     * Measuring is completed.
     */
    WIZ_HEART_RATE_MEASURE_COMPLETED(0x01),

    /**
     * Failed to measure heart rate due to unknown error.
     */
    WIZ_HEART_RATE_MEASURE_COMMON_ERROR(0x02),

    /**
     * Device is busy and unable to measure heart rate.
     */
    WIZ_HEART_RATE_MEASURE_DEVICE_BUSY(0x03),

    /**
     * Measuring is timeout.
     */
    WIZ_HEART_RATE_MEASURE_TIMEOUT(0x04),

    /**
     * Measuring cannot continue, because device slipping off the hand.
     */
    WIZ_HEART_RATE_MEASURE_NOT_WEARING(0x05),

    /**
     * Device is in power save mode.
     */
    WIZ_HEART_RATE_MEASURE_IN_POWER_SAVE_MODE(0x06),

    /**
     * Device is in charging.
     */
    WIZ_HEART_RATE_MEASURE_IN_CHARGING(0x07);

    /**
     * 0x00 means still measuring and 0x01 done; 0x02 to 0x07 each name why a measurement stopped
     * without a result.
     */
    WizHeartRateMeasuringStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for 0x08 and above, so callers must check before using the result.
     */
    public static WizHeartRateMeasuringStatus fromValue(int value) {
        return map.get(value);
    }

    /**
     * Numeric code of this status, the inverse of fromValue.
     */
    public final int getValue() {
        return value;
    }

    private static final Map<Integer, WizHeartRateMeasuringStatus> map = new HashMap<>();

    static {
        for (WizHeartRateMeasuringStatus type : WizHeartRateMeasuringStatus.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
