package bluetooth.transport;

import com.google.android.gms.internal.mlkit_vision_common.f7_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.dispatch2.DispatchRunnable;

import jsservice.events.ConnectionEventDispatcher;
import jsservice.events.DataEventDispatcher;

import download.DeviceInfo;

public abstract class BaseTransport {

    public abstract boolean open(DeviceInfo device, com.google.mlkit.common.sdkinternal.b_2 sdkBridge);

    /** Largest number of bytes sent in one packet. */
    public abstract int getMaxPacketSize();

    public abstract boolean sendPacket(byte[] data);

    public volatile ConnectionEventDispatcher mCallback;
    public volatile DataEventDispatcher mDataCallback;
    public volatile boolean mPending = false;
    public volatile boolean mConnected = false;
    public volatile boolean mDisconnecting = false;
    public DeviceInfo mPendingRequest;

    public final ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture mTimeoutTask;
    public final ExecutorService mWriteExecutor = Executors.newSingleThreadExecutor();

    public final Set<String> mPendingKeys = Collections.synchronizedSet(new HashSet<String>());

    //========================================
    // Common methods
    //========================================
    public final void fail(RuntimeException cause) {
        if (null != mTimeoutTask) {
            mTimeoutTask.cancel(true);
            mTimeoutTask = null;
        }
        mPending = false;
        // Read before mConnected is cleared below, so the disconnect callback still knows whether
        // a link was up.
        boolean wasConnecting = mConnected;
        mConnected = false;

        // Gets mDisconnecting before it is reset at the end of this method.
        closeConnection(mDisconnecting);

        // mPending was already cleared above, so here only the connection state read beforehand
        // decides whether the callback fires.
        if (null != mPendingRequest && (wasConnecting || mPending)) {
            DeviceInfo bleDevice = mPendingRequest;
            // The volatile callback is read once into a local, so the null check and the call use
            // the same object.
            ConnectionEventDispatcher callback = mCallback;
            if (callback != null) {
                callback.onDisconnected(bleDevice, cause);
            }
        }
        mPendingRequest = null;
        mDisconnecting = false;
    }

    public abstract void closeConnection(boolean mDisconnecting);

    //========================================
    // Write
    //========================================
    public void write(byte[] data) {
        f7_2.a("BaseTransport", "write: " + data.length + " bytes, characteristicUuid: " + null);

        // Empty data returns before getMaxPacketSize is asked, so nothing is queued.
        if (data.length == 0) {
            f7_2.b("BaseTransport", "write ignored: empty data");
            return;
        }
        if (!mConnected) {
            f7_2.b("BaseTransport", "write ignored: not connected");
            return;
        }

        int maxPacketSize = getMaxPacketSize();

        // With a size of 0 each chunk would be 0 bytes long and the loop below would never
        // advance.
        if (maxPacketSize <= 0) {
            throw new IllegalArgumentException("maxPacketSize <= 0");
        }

        ArrayList<byte[]> listPackets = new ArrayList<>();
        int currIdx = 0;
        while (currIdx < data.length) {
            // Example: 45 bytes with a max of 20 give chunks of 20, 20 and 5.
            int chunkLength = Math.min(maxPacketSize, data.length - currIdx);
            byte[] chunk = new byte[chunkLength];
            System.arraycopy(data, currIdx, chunk, 0, chunkLength);
            listPackets.add(chunk);
            currIdx += chunkLength;
        }

        f7_2.a("BaseTransport", "write " + data.length + " bytes, maxPacket: " + maxPacketSize + ", " + listPackets.size() + " chunks");

        // The write executor has a single thread, so chunks run in the order they are submitted.
        for (byte[] datum : listPackets) {
            f7_2.a("BaseTransport", "pre write chunk " + datum.length + " bytes");
            mWriteExecutor.submit(new DispatchRunnable(11, this, datum, false));
        }
    }

    public final void handleBluetoothOff() {
        if (mTimeoutTask != null) {
            mTimeoutTask.cancel(true);
            mTimeoutTask = null;
        }

        // Both flags are read before they are cleared; closeConnection and the callback only run
        // if either was set.
        boolean wasConnecting = mConnected;
        boolean wasPending = mPending;

        f7_2.b("BaseTransport", "Bluetooth turned off; cleaning state");

        mPending = false;
        mConnected = false;
        mPendingKeys.clear();

        if (wasPending || wasConnecting) {
            closeConnection(false);
            if (mPendingRequest != null) {
                RuntimeException cause = new RuntimeException("Bluetooth turned off");
                ConnectionEventDispatcher callback = mCallback;
                if (callback != null) {
                    callback.onDisconnected(mPendingRequest, cause);
                }
            }
        }
        // Cleared whether or not a callback fired, so a later state change cannot report this
        // request again.
        mPendingRequest = null;
    }

}
