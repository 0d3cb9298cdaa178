package ag;

import android.os.IBinder;

/** Proxy of the module-install service: its calls go out as parcels on the service's binder. */
public final class d_2 extends com.google.android.gms.internal.common.a_2 {
    public d_2(IBinder remote) {
        super(remote, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    }
}
