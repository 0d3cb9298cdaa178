/*
 * Opens a GATT connection to a device's address, then on service discovery picks the write and
 * notify characteristics, subscribes to notifications and reports the link as connected. open()
 * only starts the connection, and sendPacket returns false until the GattCallback has set
 * writeCharacteristic. gatt and writeCharacteristic are written by the GATT callbacks and
 * closeConnection and read by sendPacket. closeConnection(boolean) clears both before
 * disconnecting and unregisters the Bluetooth-state receiver, which open() then registers again.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;

import java.util.UUID;

import ai.calvalia.friend.MultiplexBroadcastReceiver;
import bluetooth.transport.BaseTransport;
import com.google.android.gms.internal.mlkit_vision_common.TransportLog;
import com.google.mlkit.common.sdkinternal.b_2;
import download.DeviceInfo;
import jsservice.events.ConnectionEventDispatcher;
import jsservice.events.DataEventDispatcher;
import tallaren.JsServiceManager;

/**
 * The BLE link of a jsservice session: GATT to the device's JS service (the device's uuid, else
 * JsServiceManager.serviceUuid), writes on charUuid, notifications from charUuid2. Its
 * MultiplexBroadcastReceiver (kind 15) runs closeConnection() when Bluetooth turns off.
 */
public class BleTransport extends BaseTransport {
    public final Context context;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Null after closeConnection(boolean) has unregistered it; open() makes and registers a new
     * one, so the receiver is registered once per open-close cycle.
     */
    private MultiplexBroadcastReceiver stateReceiver;

    public BleTransport(Context context) {
        this.context = context.getApplicationContext();
        this.stateReceiver = new MultiplexBroadcastReceiver(this, 15);
        this.context.registerReceiver(stateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public boolean open(DeviceInfo device, b_2 sdkBridge) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter, or a device without an address, fails at once, before any
        // receiver or GATT work.
        if (adapter == null || !adapter.isEnabled() || device.address == null) {
            return false;
        }
        if (stateReceiver == null) {
            stateReceiver = new MultiplexBroadcastReceiver(this, 15);
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        TransportLog.debug("BleTransport", "connect to " + device.address);
        // autoConnect false asks for a direct connection. The GattCallback carries the device so
        // discovery can pick its service uuid. A null from connectGatt means no attempt was
        // started, and open returns false.
        gatt = adapter.getRemoteDevice(device.address).connectGatt(context, false, new GattCallback(device));
        return gatt != null;
    }

    /** The default ATT MTU (23) less the 3-byte write header. */
    @Override
    public int getMaxPacketSize() {
        return 20;
    }

    @Override
    public boolean sendPacket(byte[] data) {
        // Local copies, because closeConnection or discovery can replace the fields between the
        // null check and the write.
        BluetoothGatt current = gatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (current == null || characteristic == null) {
            return false;
        }
        // This form of writeCharacteristic returns a status code, and only GATT_SUCCESS counts as
        // sent. No-response writes get no acknowledgement from the device.
        return current.writeCharacteristic(characteristic, data,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) == BluetoothGatt.GATT_SUCCESS;
    }

    @Override
    public void closeConnection(boolean manualDisconnect) {
        BluetoothGatt current = gatt;
        // The fields are cleared before disconnecting, so a concurrent sendPacket finds no link
        // rather than a closing one.
        gatt = null;
        writeCharacteristic = null;
        if (current != null) {
            current.disconnect();
            // disconnect() ends the link and close() frees the GATT client; the cleared field
            // means this object is not used again.
            current.close();
        }
        MultiplexBroadcastReceiver receiver = stateReceiver;
        stateReceiver = null;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Bluetooth is turning off: the base class drops the link and tells the callback. */
    public void closeConnection() {
        handleBluetoothOff();
    }

    final class GattCallback extends BluetoothGattCallback {
        final DeviceInfo device;

        GattCallback(DeviceInfo device) {
            this.device = device;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Services are discovered only after a successful connect. Any move to disconnected,
            // including a failed connect with an error status, goes to fail with that status in
            // its message.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                fail(new RuntimeException("GATT disconnected, status " + status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A device-specific service uuid takes precedence over the shared JsServiceManager
            // one. Either way, the write and notify characteristics are looked up by the
            // JsServiceManager uuids.
            BluetoothGattService service = gatt.getService(device.uuid != null ? device.uuid : JsServiceManager.Companion.getServiceUuid());
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(JsServiceManager.Companion.getCharUuid2());
            writeCharacteristic = service == null ? null : service.getCharacteristic(JsServiceManager.Companion.getCharUuid());
            // Without the write characteristic no packet can be sent, so discovery fails. A
            // missing notify characteristic only means that no data comes in.
            if (writeCharacteristic == null) {
                fail(new IllegalStateException("JS service not found on " + device.address));
                return;
            }
            if (notify != null) {
                gatt.setCharacteristicNotification(notify, true);
                // Notifications also need the standard client configuration descriptor set on the
                // device; setCharacteristicNotification alone only enables delivery on this side.
                BluetoothGattDescriptor cccd = notify.getDescriptor(CLIENT_CONFIG_UUID);
                if (cccd != null) {
                    gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
            }
            // A pending timeoutFuture is cancelled and cleared before the flags change to
            // connected and onConnected runs.
            if (timeoutFuture != null) {
                timeoutFuture.cancel(true);
                timeoutFuture = null;
            }
            pending = false;
            connected = true;
            // The callback is read once into a local, so a concurrent clear can't null it between
            // the check and the call.
            ConnectionEventDispatcher callback = BleTransport.this.callback;
            if (callback != null) {
                callback.onConnected(device);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Each notification's value goes unchanged to dataCallback; with no callback set, it
            // is dropped.
            DataEventDispatcher callback = dataCallback;
            if (callback != null) {
                callback.onDataReceived(value);
            }
        }
    }
}
