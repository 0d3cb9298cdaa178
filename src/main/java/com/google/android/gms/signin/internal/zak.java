package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

/** A sign-in answer: b its result, c the account resolution. */
public class zak {
    public final ConnectionResult b;
    public final zav c;

    public zak(int versionCode, ConnectionResult result, zav response) {
        this(result, response);
    }

    public zak(ConnectionResult result, zav response) {
        this.b = result;
        this.c = response;
    }
}
