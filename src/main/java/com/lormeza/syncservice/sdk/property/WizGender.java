/*
 * Pairs gender codes with enum constants: 0x00 for secret, 0x01 for female and 0x02 for male.
 * fromValue resolves a code through a static table, and getValue gives it back.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Gender types.
 */
public enum WizGender {

    /**
     * Secret gender.
     */
    SECRET(0x00),

    /**
     * Female gender.
     */
    FEMALE(0x01),

    /**
     * Male gender.
     */
    MALE(0x02);

    WizGender(int value) {
        this.value = value;
    }

    /**
     * For example, fromValue(2) gives MALE and fromValue(3) gives null, since only codes 0 to 2
     * are keys.
     */
    public static WizGender fromValue(int value) {
        return map.get(value);
    }

    public final int getValue() {
        return this.value;
    }

    private static final Map<Integer, WizGender> map = new HashMap<Integer, WizGender>();

    static {
        for (WizGender type : WizGender.values()) {
            map.put(type.value, type);
        }
    }

    private final int value;
}
