/*
 * Network communication kinds: blood glucose has code 0 and invalid has code 127, with nothing in
 * between; the static block indexes both by code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum NetCommunicationType {
    bloodGlucose(0),
    invalid(127);

    NetCommunicationType(int i) {
        value = i;
    }

    private static final Map<Integer, NetCommunicationType> map = new HashMap<>();
    static {
        for (NetCommunicationType e : NetCommunicationType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
