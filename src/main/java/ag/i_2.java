package ag;

import android.os.IBinder;
import android.os.IInterface;

/** The module-install client: its service is the module-install proxy on the bound binder. */
public final class i_2 extends com.google.android.gms.common.internal.a_2 {
    private final IBinder binder;

    public i_2(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IInterface n() {
        return new d_2(binder);
    }
}
