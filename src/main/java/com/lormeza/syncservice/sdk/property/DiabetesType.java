/*
 * Diabetes types with codes 0 to 4: none, type 1, type 2, gestational and other, indexed by code
 * when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum DiabetesType {
    none(0),
    type1(1),
    type2(2),
    gestational(3),
    other(4);

    DiabetesType(int i) {
        value = i;
    }

    private static final Map<Integer, DiabetesType> map = new HashMap<>();
    static {
        for (DiabetesType e : DiabetesType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
