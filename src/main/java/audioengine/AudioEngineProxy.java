/*
 * Binder proxy that registers a client tag with the remote audio engine service and blocks until
 * the service replies.
 */
package audioengine;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AudioEngineProxy implements IAudioEngine {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void registerClient(String clientTag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
            data.writeString(clientTag);
            data.writeString("1.0.3");
            // Code 3 with flags 0 is a blocking call. The receiver must read the tag and then the
            // fixed string, after the interface token.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
