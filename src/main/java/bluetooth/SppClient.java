package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/** A serial (SPP) link: the socket, its reader, the reconnect count and the connection state. */
public class SppClient {
    public static BluetoothSocket socket;
    public static BluetoothDevice lastDevice;
    public final Object tag = "SppClient";
    public Object worker;
    public int reconnectCount;
    public boolean connected;

    public void onConnectionState(BluetoothDevice device, boolean connected) {
        this.connected = connected;
        if (connected) lastDevice = device;
    }

    public void reconnect(BluetoothDevice device, Object unused) {
        lastDevice = device;
    }
}
