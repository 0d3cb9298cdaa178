package com.google.android.gms.common.internal;

import android.os.IInterface;

/** A client bound to a Play services service; n gives the service's proxy. */
public abstract class a_2 {
    public abstract IInterface n();
}
