package com.tencent.smtt.sdk;

/** The fixed-key config decryptor; it decodes nothing here (the app's hidden values stay as they are stored). */
public final class p0_2 implements app.camera2.CallbackResult {
    public final cn.d_2 a;

    public p0_2(cn.d_2 a) {
        this.a = a;
    }

    public String i(String value) {
        return value;
    }
}
