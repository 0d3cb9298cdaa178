/*
 * Sub-device link states: 0 means none is attached, 1 disconnected and 2 connected; fromValue maps
 * a received code back, returning null for any other code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum SubDeviceStatus {
    noSubDevice(0),
    disconnected(1),
    connected(2);

    SubDeviceStatus(int i) {
        value = i;
    }

    public static SubDeviceStatus fromValue(int value){
        return map.get(value);
    }

    private static final Map<Integer, SubDeviceStatus> map = new HashMap<>();
    static {
        for (SubDeviceStatus e : SubDeviceStatus.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
