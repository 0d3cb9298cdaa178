/*
 * Implements a Bluetooth Classic serial transport over an RFCOMM socket. open checks the adapter
 * and permissions, then hands the device to a q0_2 runnable on a new thread. sendPacket writes
 * whole chunks to the shared outputStream. readLoop forwards incoming bytes to the data callback
 * until the connection ends. closeConnection closes and clears the socket and both streams, which
 * the send and read paths check before each use.
 */
package app.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;
import com.google.android.gms.internal.mlkit_vision_common.TransportLog;
import com.google.mlkit.common.sdkinternal.b_2;

import bluetooth.transport.BaseTransport;
import download.DeviceInfo;
import jsservice.events.DataEventDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public final class SppTransport extends BaseTransport {
    /**
     * Well-known Serial Port Profile service UUID, available for callers to pass as serviceUuid.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public final UUID serviceUuid;
    public final Handler handler;
    
    public BluetoothSocket socket;

    public InputStream inputStream;

    public OutputStream outputStream;
    
    /**
     * Read buffer size in bytes; getMaxPacketSize returns the same value, so changing it changes
     * both the largest read chunk and the advertised packet size.
     */
    public int readBufferSize = 1024;

    public SppTransport(Context context, UUID serviceUuid) {
        // The application context is stored so the long-lived transport does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.serviceUuid = serviceUuid;
        // Main-looper handler; closeConnection(true) removes all of its pending callbacks and
        // messages.
        this.handler = new Handler(Looper.getMainLooper());
        ((Set) VariantHolder.getInstance(this.context).transports).add(this);
    }

    @Override
    public final void closeConnection(boolean isNeedClean) {
        // Each close has its own guard so a failure on one stream still lets the other stream and
        // the socket close; the fields are then nulled so sendPacket and readLoop treat the
        // connection as gone.
        try { if (inputStream != null) inputStream.close(); } catch (Throwable ignore) {}
        try { if (outputStream != null) outputStream.close(); } catch (Throwable ignore) {}
        try { if (socket != null) socket.close(); } catch (Throwable ignore) {}
        inputStream = null;
        outputStream = null;
        socket = null;
        if (isNeedClean && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean sendPacket(byte[] chunk) {
        try {
            TransportLog.debug("SppTransport", "write chunk " + chunk.length + " bytes, output: " + outputStream + ", serviceUuid: " + serviceUuid);
            // The stream is read once into a local, so a concurrent closeConnection cannot null it
            // between the check and the write; a stream already closed raises IOException, which
            // returns false.
            OutputStream output = outputStream;
            if (output == null) {
                return false;
            }
            output.write(chunk);
            // Flushing before returning true means success covers the whole chunk.
            output.flush();
            return true;
        } catch (IOException e) {
            TransportLog.error("SppTransport", "write chunk error " + String.valueOf(e));
            return false;
        }
    }

    public static void readLoop(SppTransport transport) {
        // One buffer is reused across reads, and each read is copied into an exact-length array (a
        // 37-byte read yields a 37-byte chunk), so callbacks never see later overwrites.
        byte[] buffer = new byte[transport.readBufferSize];

        try {
            // The loop ends when connected clears, the stream is nulled, end of stream (-1) is
            // reached, or an IOException is thrown.
            while (transport.connected) {
                InputStream input = transport.inputStream;
                if (input == null) {
                    break;
                }
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                byte[] chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);

                TransportLog.debug("SppTransport", "readLoop read " + read + " bytes");
                DataEventDispatcher callback = transport.dataCallback;
                if (callback != null) {
                    callback.onDataReceived(chunk);
                }
            }
        } catch (IOException e) {
            TransportLog.error("SppTransport", "readLoop error " + String.valueOf(e));
        } finally {
            // This runs on every exit, including a normal end of stream, so the base transport is
            // always told the socket closed.
            transport.fail(new RuntimeException("SPP socket closed"));
        }
    }

    @Override
    public final boolean open(DeviceInfo deviceInfo, b_2 sdkBridge) {
        String mac = deviceInfo.mac;

        // Returns false at once when there is no adapter or Bluetooth is switched off.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        
        boolean hasPermission;
        // Android 12 (S) and later need BLUETOOTH_CONNECT; earlier versions need both BLUETOOTH
        // and BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        } else {
            boolean hasBt = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
            boolean hasBtAdmin = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
            hasPermission = hasBt && hasBtAdmin;
        }
        
        if (!hasPermission) {
            TransportLog.warn("SppTransport", "connect no permission");
            return false;
        }

        TransportLog.debug("SppTransport", "connect to mac: " + mac + ", serviceUuid: " + serviceUuid);

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (device != null) {
            // The connection is made on a new thread, so true means only that the attempt started,
            // not that the socket is connected.
            Thread thread = new Thread(new q0_2(this, device, sdkBridge));
            thread.start();
            return true;
        }

        TransportLog.error("SppTransport", "remote device is null");
        return false;
    }

    @Override
    public final int getMaxPacketSize() {
        // The maximum packet size is the read buffer size, 1024 bytes by default.
        return readBufferSize;
    }
}
