package standin.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

/**
 * Joins the stand-in watch to the BluetoothGatt that Robolectric hands the app when it connects to
 * the watch's address: the gatt offers the watch's services and accepts an MTU of 400, each write
 * reaches the watch, and the watch's answers arrive as notifications on its own thread.
 */
public final class WatchLink implements WatchPeer.Link {
    public final WatchPeer peer;
    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /** Every write the app made: the characteristic and the bytes. */
    public final List<Object[]> writes = new ArrayList<>();
    private final ExecutorService air = Executors.newSingleThreadExecutor();
    /** When set (the launcher's watch step), the watch accepts each new link by itself, shortly after the app opens it. */
    public boolean autoConnect;
    /** Out of range (after drop()), the watch answers no connect until connect() brings it back. */
    private volatile boolean inRange = true;
    /** Told of each write the app makes (the launcher prints those on the transit characteristic). */
    public java.util.function.BiConsumer<UUID, byte[]> onWrite = (uuid, value) -> { };

    public WatchLink(BluetoothAdapter adapter, String address) {
        device = adapter.getRemoteDevice(address);
        peer = new WatchPeer(this, address);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    private void attach(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : WatchPeer.services()) {
            shadow.addDiscoverableService(service);
        }
        app = shadow.getGattCallback();
        if (autoConnect) {
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(this::connect, 100);
        }
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED && !inRange) {
                    // The app's gatt.connect() reaches no watch while it is out of range.
                    ReflectionHelpers.setField(shadowOf(g), "isConnected", false);
                    return;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, Math.min(mtu, 400), status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
                synchronized (writes) {
                    writes.add(new Object[] {c.getUuid(), value});
                }
                onWrite.accept(c.getUuid(), value);
                air.execute(() -> peer.onWrite(c.getUuid(), value));
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }
        });
    }

    /** The watch comes into range and accepts the link (or drops it). */
    public void connect() {
        inRange = true;
        // As the stack does: the link is up, so the app's own gatt.disconnect() is answered with STATE_DISCONNECTED.
        gatt.connect();
    }

    public void drop() {
        inRange = false;
        ReflectionHelpers.setField(shadowOf(gatt), "isConnected", false);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    @Override
    public void notify(UUID uuid, byte[] value) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) {
                c.setValue(value);
                app.onCharacteristicChanged(gatt, c);
                return;
            }
        }
    }

    public List<byte[]> writesTo(UUID uuid) {
        List<byte[]> out = new ArrayList<>();
        synchronized (writes) {
            for (Object[] w : writes) {
                if (uuid.equals(w[0])) {
                    out.add((byte[]) w[1]);
                }
            }
        }
        return out;
    }
}
