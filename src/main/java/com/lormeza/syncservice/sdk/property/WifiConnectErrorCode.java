/*
 * Reasons a WiFi connection attempt can fail, with codes 0 to 6. ERROR_UNKNOWN sits at 5 and
 * invalid parameters come after it at 6, so the last code is not the catch-all.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WifiConnectErrorCode {
    ERROR_WIFI_DISABLED(0),
    ERROR_PERMISSION_DENIED(1),
    ERROR_NETWORK_NOT_FOUND(2),
    ERROR_CONNECTION_TIMEOUT(3),
    ERROR_INVALID_PASSWORD(4),
    ERROR_UNKNOWN(5),
    ERROR_INVALID_PARAMS(6);


    WifiConnectErrorCode(int i) {
        value = i;
    }

    private static final Map<Integer, WifiConnectErrorCode> map = new HashMap<>();
    static {
        for (WifiConnectErrorCode e : WifiConnectErrorCode.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
