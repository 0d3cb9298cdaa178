/*
 * Pairs the start (0x00) and stop (0x01) stage codes with enum constants. fromValue maps a code to
 * its constant through a static table, and getValue, or b, gives the code back.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Common stage: start or stop.
 */
public enum WizCommonStage {

    /**
     * Start the operation.
     */
    WIZ_START(0x00),

    /**
     * Stop the operation.
     */
    WIZ_STOP(0x01);

    WizCommonStage(int value) {
        this.value = value;
    }

    /**
     * Any code other than 0 or 1 has no entry, so the result is null and callers must check for
     * it.
     */
    public static WizCommonStage fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    private static final Map<Integer, WizCommonStage> map = new HashMap<>();

    static {
        // Each constant's code becomes a key, and a repeated code would overwrite the earlier
        // entry.
        for (WizCommonStage type : WizCommonStage.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    public static WizCommonStage a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
