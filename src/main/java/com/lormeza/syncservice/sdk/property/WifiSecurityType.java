/*
 * WiFi security modes with codes 0 to 5, from open through WEP and the WPA variants to WPA3-SAE;
 * fromValue returns the matching constant, or null for an unlisted code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WifiSecurityType {
    OPEN(0),
    WEP(1),
    WPA_PSK(2),
    WPA2_PSK(3),
    WPA_WPA2_PSK(4),
    WPA3_SAE(5);

    WifiSecurityType(int i) {
        value = i;
    }

    public static WifiSecurityType fromValue(int value){
        return map.get(value);
    }

    private static final Map<Integer, WifiSecurityType> map = new HashMap<>();
    static {
        for (WifiSecurityType e : WifiSecurityType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
