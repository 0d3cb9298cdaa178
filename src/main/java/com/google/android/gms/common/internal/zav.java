package com.google.android.gms.common.internal;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/** The account-resolution part of a sign-in answer: b the account accessor binder, c its result. */
public class zav {
    public final IBinder b;
    public final ConnectionResult c;

    public zav(IBinder accessor, ConnectionResult result) {
        this.b = accessor;
        this.c = result;
    }
}
