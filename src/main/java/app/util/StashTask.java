package app.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import biz.BizContext;

import bluetooth.SppClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads an SPP link until it closes, then reports it disconnected; or (the payment constructor)
 * stashes one statistic of a payment under its reporter's key.
 */
public class StashTask implements Runnable {
    private final SppClient client;
    private final InputStream in;
    public final OutputStream out;
    private final BluetoothDevice device;
    private Context context;
    private String key;
    private String value;
    private BizContext bizContext;

    public StashTask(SppClient client, InputStream in, OutputStream out, BluetoothDevice device) {
        this.client = client;
        this.in = in;
        this.out = out;
        this.device = device;
    }

    public StashTask(Context context, String key, String value, BizContext bizContext) {
        this((SppClient) null, null, null, null);
        this.context = context;
        this.key = key;
        this.value = value;
        this.bizContext = bizContext;
    }

    @Override
    public void run() {
        if (client == null) {
            try {
                SessionUtil.saveSession(context, bizContext.reporter.prefixed(key), value);
            } catch (Throwable throwable) {
                androidx.camera.core.impl.utils.t_2.b(throwable);
            }
            return;
        }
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
