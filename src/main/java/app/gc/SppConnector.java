package app.gc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.config.ServiceConfigDefaults;
import app.watch.DeviceWatchPlugin;

import bes.ota.OtaManager;

import com.bes.bessdk.service.base.BesServiceConfig;
import com.bes.sdk.device.HmDevice;
import com.bes.sdk.message.BaseMessage;

import io.reactivex.rxjava3.exceptions.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The earbuds' classic (SPP) links, one RFCOMM socket per device address: it opens the socket on the
 * service of the device's OtaManager settings, hands each read to that OtaManager and reports the
 * link as 666 (up) or 444 (failed or lost).
 */
public final class SppConnector {
    private static final String TAG = "SppConnector";
    private static SppConnector instance;
    public static Context context;
    private static final Map<String, OtaManager> managers = new ConcurrentHashMap<>();
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    private static final class Link {
        volatile BluetoothSocket socket;
        volatile boolean closed;
    }

    public static synchronized SppConnector getInstance(Context appContext, BesServiceConfig config) {
        if (instance == null) {
            instance = new SppConnector();
        }
        if (appContext != null) {
            context = appContext.getApplicationContext();
        }
        return instance;
    }

    /** The OtaManager that the link to this address reports to. */
    public static void attach(String address, OtaManager manager) {
        managers.put(address, manager);
    }

    /** Opens the link to the device's classic address on a thread of its own; a device already linked is left as it is. */
    public void connect(HmDevice device) {
        String address = device.a;
        if (address == null || links.containsKey(address)) {
            AppLog.info(TAG, "connect: already linked or no address: " + address);
            return;
        }
        Link link = new Link();
        links.put(address, link);
        new Thread(() -> run(address, link), "SppConnector").start();
    }

    private void run(String address, Link link) {
        OtaManager manager = managers.get(address);
        try {
            BluetoothAdapter adapter = DeviceWatchPlugin.getBluetoothAdapter(context);
            UUID service = manager != null && manager.serviceConfig.b != null ? manager.serviceConfig.b : ServiceConfigDefaults.DEFAULT_SERVICE;
            link.socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(service);
            link.socket.connect();
        } catch (IOException | RuntimeException e) {
            AppLog.info(TAG, "connect failed: " + address + " " + e);
            closeQuietly(link.socket);
            links.remove(address, link);
            if (manager != null && !link.closed) {
                manager.reportState(444);
            }
            return;
        }
        if (link.closed) {
            closeQuietly(link.socket);
            return;
        }
        AppLog.info(TAG, "connected: " + address);
        if (manager != null) {
            manager.reportState(666);
        }
        byte[] buffer = new byte[1024];
        try {
            InputStream in = link.socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0 && !link.closed) {
                OtaManager current = managers.get(address);
                if (current != null) {
                    BaseMessage message = new BaseMessage();
                    message.a = Arrays.copyOf(buffer, n);
                    current.onReceive(message);
                }
            }
        } catch (IOException e) {
            AppLog.info(TAG, "read ended: " + address + " " + e);
        }
        if (!link.closed) {
            closeQuietly(link.socket);
            links.remove(address, link);
            OtaManager current = managers.get(address);
            if (current != null) {
                current.reportState(444);
            }
        }
    }

    /** Writes the bytes on the link to this address; false when there is none or the write fails. */
    public boolean write(String address, byte[] data) {
        Link link = links.get(address);
        if (link == null || link.socket == null || link.closed) {
            return false;
        }
        try {
            link.socket.getOutputStream().write(data);
            link.socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            AppLog.info(TAG, "write failed: " + address + " " + e);
            return false;
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            AppLog.info(TAG, "close: " + e);
        }
    }

    /** Closes the link to this address; its OtaManager hears nothing more. */
    public void close(String address) {
        managers.remove(address);
        Link link = links.remove(address);
        if (link == null) {
            return;
        }
        link.closed = true;
        closeQuietly(link.socket);
    }
}
