package com.google.android.gms.signin.internal;

import com.google.android.gms.common.internal.zat;

/** A sign-in request carrying the account-resolution request. */
public class zai {
    public final int a;
    public final zat b;

    public zai(int versionCode, zat request) {
        this.a = versionCode;
        this.b = request;
    }
}
