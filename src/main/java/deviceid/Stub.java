/*
 * Turns an IBinder into an IDeviceIdService, reusing a same-process implementation when one is
 * registered and otherwise wrapping the binder in a Proxy2.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class Stub extends Binder implements IDeviceIdService {
    public static IDeviceIdService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        if (iface != null && (iface instanceof IDeviceIdService)) {
            return (IDeviceIdService) iface;
        }
        Proxy2 p = new Proxy2();
        p.remote = binder;
        return p;
    }
}
