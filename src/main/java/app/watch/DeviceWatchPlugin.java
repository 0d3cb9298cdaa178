package app.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** The Bluetooth helpers that the device plugins share. */
public final class DeviceWatchPlugin {
    private DeviceWatchPlugin() {
    }

    /** The system's Bluetooth adapter, or null when the device has none. */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
