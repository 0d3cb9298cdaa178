/*
 * Glucose units with fixed codes, 0 for mmol/L and 1 for mg/dL; the static block fills a
 * code-to-constant map once all constants exist.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum BloodGlucoseUnit {
    mmolPerL(0),
    mgPerdL(1);

    BloodGlucoseUnit(int i) {
        value = i;
    }

    private static final Map<Integer, BloodGlucoseUnit> map = new HashMap<>();
    static {
        for (BloodGlucoseUnit e : BloodGlucoseUnit.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
