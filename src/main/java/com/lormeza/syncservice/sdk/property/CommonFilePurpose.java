/*
 * Holds one file purpose, a blood glucose algorithm pack with code 128, which the static block
 * indexes by code in a private map.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum CommonFilePurpose {
    bloodGlucoseAlgorithmPack(128);

    CommonFilePurpose(int i) {
        value = i;
    }

    private static final Map<Integer, CommonFilePurpose> map = new HashMap<>();
    static {
        for (CommonFilePurpose e : CommonFilePurpose.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
}
