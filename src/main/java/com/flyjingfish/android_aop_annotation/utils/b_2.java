package com.flyjingfish.android_aop_annotation.utils;

/** A timed entry: a its value, b when it was made (ms). */
public final class b_2 {
    public final Object a;
    public final long b;

    public b_2(Object a, long b) {
        this.a = a;
        this.b = b;
    }
}
