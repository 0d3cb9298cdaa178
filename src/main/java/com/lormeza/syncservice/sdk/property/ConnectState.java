/*
 * Connection states with non-contiguous codes 0, 1, 2, 5, 8 and 255, so a code cannot be treated
 * as an index; getValue and a() both return the stored code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum ConnectState {
    disconnected(0),    // 已断开连接
    connecting(1),      // 正在连接中
    connected(2),       // 已连接
    powerOff(5),        // 关机
    powerOn(8),         // 开机
    unknown(255);

    ConnectState(int i) {
        value = i;
    }

    private static final Map<Integer, ConnectState> map = new HashMap<>();
    static {
        for (ConnectState e : ConnectState.values()) {
            map.put(e.value, e);
        }
    }
    public final int getValue() {
        return value;
    }

    private final int value;

    public final int a() {
        return getValue();
    }
}
