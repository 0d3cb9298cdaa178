package com.alibaba.fastjson2;

/** One cached open id (OAID, VAID, AAID or UDID): its value and when it was read (a; 0 = stale). */
public final class s_2 {
    public String value;
    public long a;
}
