/*
 * Two transit code providers, with codes 0 and 1. fromValue looks a code up in the static map and
 * returns null for any other code, and a(int) simply delegates to fromValue.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum TransitCodeType {
    AliPay(0),      // 支付宝
    WeChat(1);      // 微信

    TransitCodeType(int i) {
        value = i;
    }

    public static TransitCodeType fromValue(int value){
        return map.get(value);
    }

    private static final Map<Integer, TransitCodeType> map = new HashMap<>();
    static {
        for (TransitCodeType e : TransitCodeType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;

    public static TransitCodeType a(int value) {
        return fromValue(value);
    }
}
