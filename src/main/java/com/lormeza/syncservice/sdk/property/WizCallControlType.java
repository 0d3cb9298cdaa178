package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * 来电状态（请求）CMD
 */

public enum WizCallControlType {

    /**
     * The phone refuses to answer and receive
     */
    WIZ_CALL_CONTROL_REJECT(0x00),

    /**
     * You can answer the phone and get up
     */
    WIZ_CALL_CONTROL_ACCEPT(0x01);

    //call control map
    private static final Map<Integer, WizCallControlType> map = new HashMap<>();

   static {
   		WizCallControlType[] types = values();
		for (WizCallControlType type : types) {
            map.put(type.value, type);
        }	
	}

    private final int value;

    WizCallControlType(int value) {
        this.value = value;
    }

    /**
     * Returns null for codes other than 0x00 and 0x01, e.g. fromValue(2) gives null.
     */
    public static WizCallControlType fromValue(int value) {
        return map.get(value);
    }


    /**
     * The code for this action: 0x00 for reject, 0x01 for accept.
     */
    public final int getValue() {
        return value;
    }

    public static WizCallControlType a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
