package connection;

import android.bluetooth.BluetoothSocket;

/** One RFCOMM socket of the registry and whether it is connected. */
public final class SocketEntry {
    public volatile boolean connected;
    public volatile BluetoothSocket socket;
}
