/*
 * Pairs undeletable (0x00) and deletable (0x01) with enum constants. A table keyed by code, built
 * when the class loads, lets fromValue turn a received code into a constant, and getValue or b
 * returns the code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletable state.
 */
public enum WizDeletableState {

    /**
     * Undeletable.
     */
    WIZ_UNDELETABLE(0x00),

    /**
     * Deletable.
     */
    WIZ_DELETABLE(0x01);

    WizDeletableState(int value) {
        this.value = value;
    }

    /**
     * For example, fromValue(0) gives WIZ_UNDELETABLE, and any code besides 0 and 1 gives null.
     */
    public static WizDeletableState fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }

    private static final Map<Integer, WizDeletableState> map = new HashMap<Integer, WizDeletableState>();

    static {
        for (WizDeletableState type : WizDeletableState.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;

    /**
     * Returns the same int as getValue.
     */
    public final int b() {
        return getValue();
    }
}
