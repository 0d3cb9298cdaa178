/*
 * Network protocols with codes 0 to 4: HTTP, HTTPS, raw TCP socket, and plain or encrypted
 * WebSocket, indexed by code in a private map.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum NetProtocolType {
    http(0),
    https(1),
    tcpSocket(2),
    plainWebsocket(3),
    encryptedWebsocket(4);

    NetProtocolType(int i) {
        value = i;
    }

    private static final Map<Integer, NetProtocolType> map = new HashMap<>();
    static {
        for (NetProtocolType e : NetProtocolType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
