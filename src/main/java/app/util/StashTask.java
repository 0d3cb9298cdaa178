package app.util;

import android.bluetooth.BluetoothDevice;

import bluetooth.SppClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads an SPP link until it closes, then reports it disconnected. */
public class StashTask implements Runnable {
    private final SppClient client;
    private final InputStream in;
    public final OutputStream out;
    private final BluetoothDevice device;

    public StashTask(SppClient client, InputStream in, OutputStream out, BluetoothDevice device) {
        this.client = client;
        this.in = in;
        this.out = out;
        this.device = device;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            while (in.read(buffer) >= 0) {
                // Received bytes are not used by the link itself.
            }
        } catch (IOException ignored) {
        }
        client.onConnectionState(device, false);
    }
}
