package android.support.v4.os;

import binder.BinderInterface;

/** A result receiver rebuilt from a parcel: a is the remote end that results go to. */
public class ResultReceiver {
    public BinderInterface a;
}
