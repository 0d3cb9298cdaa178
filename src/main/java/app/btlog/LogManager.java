/*
 * Tracks the state of a Bluetooth log link and reports changes to a listener, queues outgoing data
 * on a single worker thread, and reads and builds length-prefixed packets. notifyStatus stores a
 * new state and forwards it to the DeviceLogManager that owns the listener, which starts logging
 * on state 3 and stops it on state 0. timeoutTask calls notifyStatus(0) when run, and sendAsync
 * only queues data while running is true. The static helpers share one header layout: a type byte
 * followed by a little-endian 16-bit length, read from the transport on input and produced by
 * makeFrame on output.
 */
package app.btlog;

import ai.calvalia.friend.DispatchRunnable;

import android.util.Log;

import app.bluetooth3.BluetoothTransport;
import app.camera2.ObjectUtils;
import app.filetransfer.LogConfig;
import listeners.ListenerHolder;
import buffer.TlvBuffer;

import btlog.DeviceLogManager;

import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;

import java.util.ArrayList;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class LogManager {
    public final BluetoothTransport reader;
    public final ScheduledThreadPoolExecutor executor;
    public Thread worker;
    /**
     * Starts at 1 from the constructor; notifyStatus ignores a repeat of the current value.
     */
    public int state;
    public boolean running = false;
    public int rfRunningState;

    public final DispatchRunnable statusTask = new DispatchRunnable(this, 19);

    public int pendingCount = 0;

    public TlvBuffer tlvBuffer = null;

    public final TimeoutTask timeoutTask = new TimeoutTask(this, 0);
    public RunnableScheduledFuture scheduledTask;
    public ListenerHolder listener;

    public LogManager(BluetoothTransport reader) {
        this.reader = reader;
        this.state = 1;
        // One thread, so tasks queued by sendAsync run one at a time in the order they were
        // submitted.
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.running = false;
    }

    public final void notifyStatus(int newState) {
        Log.d("BTLOG-LogManager", ObjectUtils.builderInt(newState, "notifyStatus: ", ", mState = ").append(this.state).append("mListener, = ").append(this.listener).toString());
        // An unchanged state returns here, so a repeated report does not post the owner's
        // runnables again.
        if (this.state != newState) {
            this.state = newState;
            ListenerHolder holder = this.listener;
            if (holder != null) {
                String logTag = "BTLOG-DeviceLogProvider";
                LogConfig.logDebug(logTag, "onStatus() :state = " + newState);
                // The listener's owner must be a DeviceLogManager or this cast throws; its state
                // is updated on every change, but only states 3 and 0 trigger further work.
                DeviceLogManager owner = (DeviceLogManager) holder.owner;
                owner.state = newState;
                // State 3 sets logging and posts cmdChannel on the main handler after one second;
                // state 0 clears logging and posts wifiChannel on the work handler after half a
                // second.
                if (newState == 3) {
                    owner.logging = true;
                    LogConfig.logDebug(logTag, "state == LogManager.STATE_PREPARED");
                    owner.mainHandler.postDelayed(owner.cmdChannel, 1000L);
                } else if (newState == 0) {
                    owner.logging = false;
                    owner.workHandler.postDelayed(owner.wifiChannel, 500L);
                }
            }
        }
    }

    /**
     * Data is dropped without notice while running is false; if submitting the task throws,
     * running is cleared so later calls are dropped too.
     */
    public final void sendAsync(byte[] data) {
        if (this.running) {
            try {
                q0_2 task = new q0_2(12, this, data, false);
                this.executor.execute(task);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.running = false;
            }
        }
    }

    public static int readTlvIntoBuffer(LogManager logManager, BluetoothTransport reader) throws InterruptedException {
        byte[] lengthBytes = new byte[3];
        reader.readInto(lengthBytes, 0, 3);
        // Byte 0 of the header is skipped; bytes 1 and 2 form the length low byte first, so a
        // header of x, 16, 2 gives 16 + 512 = 528.
        int packetLength = (lengthBytes[1] & 255) + ((lengthBytes[2] & 255) << 8);

        TlvBuffer buffer = new TlvBuffer();
        buffer.length = packetLength;
        buffer.offset = 0;
        buffer.data = new byte[packetLength];
        // Each call replaces tlvBuffer with a fresh buffer sized to this packet, discarding
        // whatever the previous call stored.
        logManager.tlvBuffer = buffer;

        byte[] payload = new byte[packetLength];
        reader.readInto(payload, 0, packetLength);

        // Copy no more than the space left in the buffer
        int copyLength = logManager.tlvBuffer.length < logManager.tlvBuffer.offset + packetLength
                ? logManager.tlvBuffer.length - logManager.tlvBuffer.offset
                : packetLength;
        // Because the buffer was just created with offset 0 and length packetLength, copyLength
        // equals packetLength here and the buffer ends full.
        System.arraycopy(payload, 0, logManager.tlvBuffer.data, logManager.tlvBuffer.offset, copyLength);

        TlvBuffer targetBuffer = logManager.tlvBuffer;
        targetBuffer.offset += copyLength;

        Log.d("BTLOG-LogManager", "readSubTLVs count: " + packetLength + "/" + packetLength);
        return 1;
    }

    /**
     * Reads a packet with the same three-byte header and returns its payload directly, leaving
     * tlvBuffer untouched; a length of 0 yields an empty array.
     */
    public static byte[] readSubTlvs(LogManager logManager, BluetoothTransport reader) throws InterruptedException {
        byte[] header = new byte[3];
        reader.readInto(header, 0, 3);
        Log.v("BTLOG-LogManager", "readSubTLVs count:".concat(String.valueOf(3)));

        int size = header[1] & 0xFF;
        int extra = header[2] & 0xFF;
        Log.v("BTLOG-LogManager", "sub1:" + size + "; sub2:" + extra);

        int dataLength = size + (extra << 8);
        Log.d("BTLOG-LogManager", "subTLVsLen:" + dataLength);

        byte[] payload = new byte[dataLength];
        reader.readInto(payload, 0, payload.length);

        Log.d("BTLOG-LogManager", "readSubTLVs count: " + payload.length + "/" + payload.length);
        return payload;
    }

    /**
     * Every element must be a byte[]. The result is two fixed bytes, then a three-byte header of
     * type 129 carrying the total chunk length, then the chunks in list order; chunks of 4 and 6
     * bytes give a 15-byte packet with the chunks at offsets 5 and 9.
     */
    public static byte[] buildPacket(ArrayList chunks) {
        int totalLength = 0;
        if (chunks.size() > 0) {
            for (Object obj : chunks) {
                byte[] arr = (byte[]) obj;
                totalLength += arr.length;
            }
        }

        byte[] frame = LogManager.makeFrame(129, totalLength, null);
        int packetLength = totalLength + 2 + frame.length;

        byte[] result = new byte[packetLength];
        result[0] = 29;
        result[1] = 16;

        System.arraycopy(frame, 0, result, 2, frame.length);
        int offset = frame.length + 2;

        if (chunks.size() > 0) {
            for (Object obj : chunks) {
                byte[] arr = (byte[]) obj;
                System.arraycopy(arr, 0, result, offset, arr.length);
                offset += arr.length;
            }
        }
        return result;
    }

    // Header: type byte, then the length as little-endian 16 bits, then the data
    public static byte[] makeFrame(int type, int length, byte[] data) {
        // With null data only the header is produced. Length is taken as given, is not checked
        // against the data, and only its low 16 bits are kept, so type 129 with length 10 gives
        // the bytes 129, 10, 0, with 129 stored as a signed byte.
        byte[] frame = data == null ? new byte[3] : new byte[data.length + 3];

        frame[0] = (byte) type;
        frame[1] = (byte) length;
        frame[2] = (byte) (length >> 8);

        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, frame, 3, data.length);
        }
        return frame;
    }
}
