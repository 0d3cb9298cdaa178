/*
 * Binder proxy that sends a feature id and an extra string to the remote karaoke service and
 * returns the integer it replies with.
 */
package audioengine;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class KaraokeFeatureProxy implements IKaraokeFeature {

    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }

    public final int queryFeature(int feature, String extra) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
            data.writeString(extra);
            data.writeInt(feature);
            // The string is written before the int, so the receiver must read them in that order.
            // readException rethrows a remote failure before the int is read.
            this.mRemote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
