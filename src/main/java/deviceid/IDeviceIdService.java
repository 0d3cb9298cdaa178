package deviceid;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device id service that Samsung devices bind ("com.samsung.android.deviceidservice").
 */
public interface IDeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;
}
