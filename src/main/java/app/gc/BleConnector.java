/*
 * Keeps one GATT link and one OtaManager per device, both keyed by keyOf's address string. attach
 * registers the manager, and connect opens the GATT with a 15-second failure timer.
 * notifyConnectResult reports 666 or 444 to the manager, and write sends bytes on the first
 * writable characteristic. detach forgets both entries and closes the GATT. One instance, with one
 * timeout handler, serves every device.
 */
package app.gc;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.compat.ApiCompat;
import app.watch.DeviceWatchPlugin;

import bes.ota.OtaManager;

import com.bes.bessdk.service.base.BesServiceConfig;
import com.bes.sdk.device.HmDevice;

import connector.BaseConnector;

import io.reactivex.rxjava3.exceptions.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The earbuds' BLE links: one GATT connection per device address, reported through BleGattCallback
 * (mode 0) to the device's OtaManager; writes go to the writable characteristic of the settings'
 * service.
 */
public final class BleConnector implements BaseConnector {
    private static BleConnector instance;
    public static Context context;
    /** The connected GATT of each device, by keyOf. */
    public static final Map<String, Object> gattCache = new ConcurrentHashMap<>();
    private static final Map<String, OtaManager> managers = new ConcurrentHashMap<>();

    public final String tag = "BleConnector";
    public volatile boolean connectSuccess;
    public volatile boolean servicesDiscovered;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    public static synchronized BleConnector getInstance(Context appContext, BesServiceConfig config) {
        if (instance == null) {
            instance = new BleConnector();
        }
        // Each call with a non-null context replaces the shared context with that context's
        // application context.
        if (appContext != null) {
            context = appContext.getApplicationContext();
        }
        return instance;
    }

    public static String keyOf(BluetoothDevice device) {
        return device.getAddress();
    }

    /** The OtaManager that the link to this address reports to. */
    public static void attach(String address, OtaManager manager) {
        managers.put(address, manager);
    }

    public static OtaManager getOtaManager(BluetoothDevice device) {
        return managers.get(keyOf(device));
    }

    public static BesServiceConfig getServiceConfig(BluetoothDevice device) {
        OtaManager manager = getOtaManager(device);
        return manager == null ? null : manager.serviceConfig;
    }

    /** Forgets the device and closes its GATT. */
    public static void removeDevice(BluetoothDevice device) {
        detach(keyOf(device));
    }

    public static void detach(String address) {
        managers.remove(address);
        Object gatt = gattCache.remove(address);
        if (gatt instanceof BluetoothGatt) {
            ((BluetoothGatt) gatt).close();
        }
    }

    /** Connects to the device's BLE address; the outcome comes through BleGattCallback, or as a failure after 15 s. */
    public void connect(HmDevice device) {
        String address = device.b;
        // An address already in gattCache counts as linked, so a second connect does nothing until
        // detach removes it.
        if (address == null || gattCache.containsKey(address)) {
            AppLog.info(tag, "connect: already linked or no address: " + address);
            return;
        }
        BluetoothDevice remote = DeviceWatchPlugin.getBluetoothAdapter(context).getRemoteDevice(address);
        connectSuccess = false;
        // The timer is posted before connectGatt, so a null GATT can cancel it and report failure
        // at once rather than after 15000 ms.
        timeoutHandler.postDelayed(() -> notifyConnectResult(remote, false), 15000L);
        BluetoothGatt gatt = ApiCompat.connectGatt(remote, context, new BleGattCallback(this, 0));
        if (gatt == null) {
            cancelTimeout();
            notifyConnectResult(remote, false);
        }
    }

    public void cancelTimeout() {
        // Clears every pending callback on this connector's handler, which all devices share, not
        // only the timer of the device being reported.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public void notifyConnectResult(BluetoothDevice device, boolean success) {
        // Cancelling first keeps a link that reported success from being reported later as a
        // failure by its timer. Without a registered OtaManager, only the log line remains.
        cancelTimeout();
        AppLog.info(tag, "notifyConnectResult: " + device.getAddress() + " " + success);
        OtaManager manager = getOtaManager(device);
        if (manager != null) {
            manager.reportState(success ? 666 : 444);
        }
    }

    /** Writes the bytes to the writable characteristic of the device's service; false when there is none. */
    public boolean write(String address, byte[] data) {
        Object cached = gattCache.get(address);
        OtaManager manager = managers.get(address);
        // All three are needed: a cached BluetoothGatt, a manager, and the service UUID in its
        // settings. If any is missing, the method returns false without writing.
        if (!(cached instanceof BluetoothGatt) || manager == null || manager.serviceConfig.b == null) {
            return false;
        }
        BluetoothGatt gatt = (BluetoothGatt) cached;
        BluetoothGattService service = gatt.getService(manager.serviceConfig.b);
        if (service == null) {
            return false;
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            // Either write property qualifies, WRITE (8) or WRITE_NO_RESPONSE (4). A
            // characteristic with properties 0x0A (READ and WRITE) gives 0x0A & 0x0C = 8 and is
            // chosen. Only the first match is used, and the result is whether the GATT started the
            // write.
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            if ((characteristic.getProperties() & writable) != 0) {
                characteristic.setValue(data);
                return gatt.writeCharacteristic(characteristic);
            }
        }
        return false;
    }
}
