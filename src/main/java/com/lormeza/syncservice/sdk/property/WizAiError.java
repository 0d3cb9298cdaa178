/*
 * Error kinds with codes 1 to 6 and none at 0: init, unsupported language, session, server, ASR
 * and NLU; each is indexed by code in a private map.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizAiError {
    WIZ_AI_ERROR_INIT(1),
    WIZ_AI_ERROR_LANGUAGE_NOT_SUPPORT(2),
    WIZ_AI_ERROR_SESSION(3),
    WIZ_AI_ERROR_SERVER(4),
    WIZ_AI_ERROR_ASR(5),
    WIZ_AI_ERROR_NLU(6);

    WizAiError(int i) {
        value = i;
    }

    private static final Map<Integer, WizAiError> map = new HashMap<>();
    static {
        for (WizAiError e : WizAiError.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
