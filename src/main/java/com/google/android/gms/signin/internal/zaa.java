package com.google.android.gms.signin.internal;

import android.content.Intent;

/** An auth answer: connection result code and the resolution intent. */
public class zaa {
    public final int a;
    public final int b;
    public final Intent c;

    public zaa(int versionCode, int connectionResultCode, Intent resolutionIntent) {
        this.a = versionCode;
        this.b = connectionResultCode;
        this.c = resolutionIntent;
    }
}
