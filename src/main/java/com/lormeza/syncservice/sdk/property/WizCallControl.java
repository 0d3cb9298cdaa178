package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:Used to control incoming calls
 *
 */

public enum WizCallControl {

    /**
     * The phone refuses to answer and receive
     */
    WIZ_CALL_CONTROL_REFUSE(0x00),


    /**
     * You can answer the phone and get up
     */
    WIZ_CALL_CONTROL_ACCEPT(0x01);

    //call control map
    private static final Map<Integer, WizCallControl> map = new HashMap<>();

    static {
        WizCallControl[] types = values();
        for (WizCallControl type : types) {
            map.put(type.value, type);
        }
    }

    /**
     * Code 0x00 refuses the call and 0x01 accepts it. Codes must stay unique, since a repeated
     * code would replace the earlier constant in the map.
     */
    private final int value;

    WizCallControl(int value) {
        this.value = value;
    }
}
