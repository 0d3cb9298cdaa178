/*
 * Log categories with fixed numeric codes, 0 for reserved and 1 for runtime; a static initializer
 * indexes every constant by its code in a private map.
 */
package com.lormeza.syncservice.sdk.log;

import java.util.HashMap;
import java.util.Map;

public enum LogCategory {
    ReservedLog(0),
    RuntimeLog(1);

    private final int code;
    private static final Map<Integer, LogCategory> byCode = new HashMap<>();

    static {
        for (LogCategory v : LogCategory.values()) {
            byCode.put(v.code, v);
        }
    }

    LogCategory(int i) {
        code = i;
    }
}
