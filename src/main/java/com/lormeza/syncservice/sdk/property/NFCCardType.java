/*
 * Ways to create an NFC card: code 0 for a simulated card and 1 for an empty one, each indexed by
 * code in a private map.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum NFCCardType {
    OriginateSimulatedCard(0),  // create a simulated nfc card
    OriginateEmptyCard(1);      // create a empty card

    NFCCardType(int i) {
        value = i;
    }

    private static final Map<Integer, NFCCardType> map = new HashMap<>();
    static {
        for (NFCCardType e : NFCCardType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
