package ota;

import app.bluetooth.BlueManager;
import app.btlog.TimeoutTask;
import com.lormeza.syncservice.ota.OtaState;

import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The watch's OTA (DFU) session: the firmware image, its header fields, the state, the handshake
 * timeout and the thread that runs the session. writing is set while a buffer is being written.
 * Packets are [command, length (2 bytes, little-endian), TLVs...], a TLV is [type, length, value].
 */
public class OtaManager {
    public volatile boolean writing;
    public volatile boolean running;
    public volatile OtaState otaState = OtaState.STATE_IDLE;
    public RandomAccessFile otaFile;
    public long fileLength;
    public final Timer timer = new Timer("ota-timer", true);

    public final byte[] mFwHash = new byte[16];
    public String mFwVersion = "";
    public Thread mThread;
    /** The session thread's work; it ends when running is cleared. */
    public Runnable mRunnable;
    /** Who is told of the session's states; the handshake is sent only while one is set. */
    public OtaCallback mStateListener;
    public final ScheduledThreadPoolExecutor mScheduler = new ScheduledThreadPoolExecutor(1);
    public final Runnable mTimeoutRunnable = new TimeoutTask(this, 1);
    public RunnableScheduledFuture<?> mTimeoutFuture;

    /** The delegate that OTA notifications are handed to. */
    public Object delegate;

    public OtaManager() {
    }

    /** The watch SDK's session, reporting to listener. */
    public OtaManager(android.content.Context context, OtaCallback listener) {
        this.mStateListener = listener;
    }

    public void setState(OtaState state) {
        otaState = state;
    }

    /** Writes one packet to the DFU characteristic (with BlueManager's retries). */
    public void sendData(byte[] data) {
        try {
            BlueManager.INSTANCE.transferDfu(data);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static byte[] buildTlv(int type, int length, byte[] value) {
        byte[] tlv = new byte[2 + length];
        tlv[0] = (byte) type;
        tlv[1] = (byte) length;
        System.arraycopy(value, 0, tlv, 2, Math.min(length, value.length));
        return tlv;
    }

    public static byte[] buildPacket(int command, ArrayList<byte[]> tlvs) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] tlv : tlvs) {
            body.write(tlv, 0, tlv.length);
        }
        int length = body.size();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(command);
        packet.write(length & 0xff);
        packet.write((length >> 8) & 0xff);
        packet.write(body.toByteArray(), 0, length);
        return packet.toByteArray();
    }
}
