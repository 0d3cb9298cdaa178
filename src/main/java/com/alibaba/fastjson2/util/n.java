package com.alibaba.fastjson2.util;

/** A duplicate-log entry: a the path, b its insert time. */
public final class n {
    public final String a;
    public final long b;

    public n(String a, long b) {
        this.a = a;
        this.b = b;
    }
}
