/*
 * Network request outcomes: 0 for success, 1 to 3 for connect, send and receive failures, and 127
 * for an unknown error, leaving a gap between 3 and 127.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum NetCommunicationErrorCode {
    success(0),
    connectFailed(1),
    sendFailed(2),
    receiveFailed(3),
    unknownError(127);

    NetCommunicationErrorCode(int i) {
        value = i;
    }

    private static final Map<Integer, NetCommunicationErrorCode> map = new HashMap<>();
    static {
        for (NetCommunicationErrorCode e : NetCommunicationErrorCode.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
