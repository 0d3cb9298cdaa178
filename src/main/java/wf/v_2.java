package wf;

import android.os.IBinder;

/** An account accessor reached through a remote binder under its descriptor. */
public class v_2 implements c_2 {
    public final IBinder a;
    public final String b;
    public final int c;

    public v_2(IBinder remote, String descriptor, int kind) {
        this.a = remote;
        this.b = descriptor;
        this.c = kind;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }
}
