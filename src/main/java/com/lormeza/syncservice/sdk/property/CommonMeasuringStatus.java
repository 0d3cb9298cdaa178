/*
 * Measurement progress and failure states with codes 0 to 7, from measuring and completed to
 * outcomes such as busy, timeout, not worn, power save and charging.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum CommonMeasuringStatus {
    measuring(0),
    measureCompleted(1),
    commonError(2),
    deviceBusy(3),
    timeout(4),
    notWearing(5),
    inPowerSaveMode(6),
    inCharging(7);

    CommonMeasuringStatus(int i) {
        value = i;
    }

    /**
     * Unknown codes such as 8 give null, since HashMap.get returns null for a missing key.
     */
    public static CommonMeasuringStatus fromValue(int value){
        return map.get(value);
    }

    private static final Map<Integer, CommonMeasuringStatus> map = new HashMap<>();
    static {
        for (CommonMeasuringStatus e : CommonMeasuringStatus.values()) {
            map.put(e.value, e);
        }
    }
    public final int getValue() {
        return value;
    }

    private final int value;
}
