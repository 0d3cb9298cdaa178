package device;

import android.bluetooth.BluetoothDevice;

/** Watches one device's audio profiles (A2DP and headset) and reports when they connect or drop. */
public abstract class ProfileConnectionMonitor {
    public Object tag;
    public Object device;

    public abstract void onConnectionState(BluetoothDevice device, boolean connected);
}
