package com.alipay.sdk.m.y;

/** The network types the payment SDK reports: a is the mobile subtype (TelephonyManager's), b the name. */
public enum i_2 {
    WIFI(-2, "wifi"),
    GPRS(1, "2g"),
    EDGE(2, "2g"),
    UMTS(3, "3g"),
    CDMA(4, "2g"),
    EVDO_0(5, "3g"),
    EVDO_A(6, "3g"),
    RTT(7, "2g"),
    HSDPA(8, "3g"),
    HSUPA(9, "3g"),
    HSPA(10, "3g"),
    IDEN(11, "2g"),
    EVDO_B(12, "3g"),
    LTE(13, "4g"),
    EHRPD(14, "3g"),
    HSPAP(15, "3g"),
    NR(20, "5g"),
    NONE(-1, "none");

    public final int a;
    public final String b;

    i_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
