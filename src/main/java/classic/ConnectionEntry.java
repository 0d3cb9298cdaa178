package classic;

import android.bluetooth.BluetoothSocket;

/** One classic Bluetooth device known to the registry: its RFCOMM socket and whether it is connected. */
public final class ConnectionEntry {
    public final String address;
    public volatile BluetoothSocket socket;
    public volatile boolean connected;

    public ConnectionEntry(String address, BluetoothSocket socket) {
        this.address = address;
        this.socket = socket;
    }
}
