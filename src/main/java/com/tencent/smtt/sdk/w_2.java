package com.tencent.smtt.sdk;

/**
 * A pair of values, a and b: the pointer list of an input event, or a library found in an APK
 * (the open ZipFile and its ZipEntry).
 */
public final class w_2 {
    public Object a;
    public Object b;
}
