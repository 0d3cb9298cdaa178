package com.google.android.gms.internal.mlkit_vision_common;

import java.util.Map;

/** Byte and map helpers of the earbuds' GATT link. */
public final class w_2 {
    private w_2() {
    }

    /** The bytes as hex, two lowercase digits each; "" for null. */
    public static String q(byte[] bytes) {
        return l8_2.c(bytes, "");
    }

    /** Stores value under key. */
    @SuppressWarnings("unchecked")
    public static void b(Map map, Object value, String key) {
        map.put(key, value);
    }
}
