package core;

import android.bluetooth.BluetoothDevice;

/** A GATT link's controller: connected, and the outcome of a connect attempt. */
public interface GattController {
    boolean getConnected();

    void onConnectResult(BluetoothDevice device, boolean success);
}
