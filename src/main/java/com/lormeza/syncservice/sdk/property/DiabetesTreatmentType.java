/*
 * Diabetes treatments with codes 0 to 4, from none through diet, exercise, insulin and medication,
 * each indexed by code in a private map when the class loads.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum DiabetesTreatmentType {
    none(0),
    diet(1),
    exercise(2),
    Insulin(3),
    Medication(4);

    DiabetesTreatmentType(int i) {
        value = i;
    }

    private static final Map<Integer, DiabetesTreatmentType> map = new HashMap<>();
    static {
        for (DiabetesTreatmentType e : DiabetesTreatmentType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
