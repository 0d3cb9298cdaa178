/*
 * Voice result outcome: code 0 for success and 1 for failure, each indexed by code in a private
 * map when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizAIResultType {
    WIZ_VOICE_RESULT_SUCCESS(0),
    WIZ_VOICE_RESULT_FAILED(1);

    WizAIResultType(int i) {
        value = i;
    }

    private static final Map<Integer, WizAIResultType> map = new HashMap<>();
    static {
        for (WizAIResultType e : WizAIResultType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
