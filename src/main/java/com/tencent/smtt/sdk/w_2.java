package com.tencent.smtt.sdk;

/** A pair of values: a and b. */
public final class w_2 {
    public Object a;
    public Object b;
}
