/*
 * Base for a Bluetooth link: subclasses open a device, report a packet size, send one packet and
 * close the link, while this class keeps the connection flags, splits outgoing data into packets
 * and tears state down. write queues each chunk as a task on a single-thread executor and does
 * nothing unless connected is true, so connected must be set once a link is up. fail and
 * handleBluetoothOff both cancel any timeout, clear pending and connected, and close the link. If
 * pendingRequest is set and a link was pending or up, they pass that device to
 * callback.onDisconnected before clearing pendingRequest.
 */
package bluetooth.transport;

import com.google.android.gms.internal.mlkit_vision_common.TransportLog;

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

    /**
     * fail and handleBluetoothOff copy this into a local before use, so a concurrent reset to null
     * cannot slip in between the null check and the call.
     */
    public volatile ConnectionEventDispatcher callback;
    public volatile DataEventDispatcher dataCallback;
    /**
     * fail and handleBluetoothOff read pending and connected before clearing them, and those
     * earlier values decide whether onDisconnected fires.
     */
    public volatile boolean pending = false;
    public volatile boolean connected = false;
    public volatile boolean manualDisconnect = false;
    /**
     * This is the device reported to onDisconnected; fail and handleBluetoothOff set it to null on
     * every path, so a repeated call with no new request reports nothing.
     */
    public DeviceInfo pendingRequest;

    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * fail and handleBluetoothOff cancel this with interruption and set it to null before they
     * change any flags.
     */
    public ScheduledFuture timeoutFuture;
    /**
     * One worker thread runs the queued chunk tasks one at a time in submission order, which keeps
     * the packets of one write in sequence.
     */
    public final ExecutorService mWriteExecutor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized so that several threads can add and remove keys; in this class only
     * handleBluetoothOff clears it.
     */
    public final Set<String> mPendingKeys = Collections.synchronizedSet(new HashSet<String>());

    //========================================
    // Common methods
    //========================================
    public final void fail(RuntimeException cause) {
        if (null != timeoutFuture) {
            timeoutFuture.cancel(true);
            timeoutFuture = null;
        }
        // Captured before clearing so the callback check below still sees whether a connect was
        // under way.
        boolean wasPending = pending;
        pending = false;
        // Read before connected is cleared below, so the disconnect callback still knows whether
        // a link was up.
        boolean wasConnecting = connected;
        connected = false;

        // Gets manualDisconnect before it is reset at the end of this method.
        closeConnection(manualDisconnect);

        // pending was already cleared above, so here the connection and pending states read
        // beforehand decide whether the callback fires.
        if (null != pendingRequest && (wasConnecting || wasPending)) {
            DeviceInfo bleDevice = pendingRequest;
            ConnectionEventDispatcher callback = this.callback;
            if (callback != null) {
                callback.onDisconnected(bleDevice, cause);
            }
        }
        // Cleared after the callback so that a later fail with no new request reports nothing;
        // manualDisconnect goes back to false for the next connection.
        pendingRequest = null;
        manualDisconnect = false;
    }

    public abstract void closeConnection(boolean manualDisconnect);

    //========================================
    // Write
    //========================================
    public void write(byte[] data) {
        TransportLog.debug("BaseTransport", "write: " + data.length + " bytes, characteristicUuid: " + null);

        // Empty data and a closed link are dropped with a warning and no exception; only a packet
        // size of zero or less throws.
        if (data.length == 0) {
            TransportLog.warn("BaseTransport", "write ignored: empty data");
            return;
        }
        if (!connected) {
            TransportLog.warn("BaseTransport", "write ignored: not connected");
            return;
        }

        int maxPacketSize = getMaxPacketSize();

        if (maxPacketSize <= 0) {
            throw new IllegalArgumentException("maxPacketSize <= 0");
        }

        ArrayList<byte[]> listPackets = new ArrayList<>();
        int currIdx = 0;
        // Cuts the data into chunks of at most maxPacketSize bytes, with the last one shorter: 45
        // bytes with maxPacketSize 20 give chunks of 20, 20 and 5.
        while (currIdx < data.length) {
            int chunkLength = Math.min(maxPacketSize, data.length - currIdx);
            byte[] chunk = new byte[chunkLength];
            System.arraycopy(data, currIdx, chunk, 0, chunkLength);
            listPackets.add(chunk);
            currIdx += chunkLength;
        }

        TransportLog.debug("BaseTransport", "write " + data.length + " bytes, maxPacket: " + maxPacketSize + ", " + listPackets.size() + " chunks");

        for (byte[] datum : listPackets) {
            TransportLog.debug("BaseTransport", "pre write chunk " + datum.length + " bytes");
            // Each chunk becomes a separate task, so write returns before any packet is sent.
            mWriteExecutor.submit(new DispatchRunnable(11, this, datum, false));
        }
    }

    public final void handleBluetoothOff() {
        if (timeoutFuture != null) {
            timeoutFuture.cancel(true);
            timeoutFuture = null;
        }

        boolean wasConnecting = connected;
        boolean wasPending = pending;

        TransportLog.warn("BaseTransport", "Bluetooth turned off; cleaning state");

        pending = false;
        connected = false;
        mPendingKeys.clear();

        // Unlike fail, this closes the link only when it was pending or up, always passes false,
        // and leaves manualDisconnect unchanged.
        if (wasPending || wasConnecting) {
            closeConnection(false);
            if (pendingRequest != null) {
                RuntimeException cause = new RuntimeException("Bluetooth turned off");
                ConnectionEventDispatcher callback = this.callback;
                if (callback != null) {
                    callback.onDisconnected(pendingRequest, cause);
                }
            }
        }
        // Cleared even when no callback fired, so a request left over when the radio goes off with
        // no link is dropped.
        pendingRequest = null;
    }

}
