package binder;

import android.os.IBinder;

/** A result receiver in another process, reached through remote. */
public class BinderProxy implements BinderInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
