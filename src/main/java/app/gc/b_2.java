package app.gc;

import android.bluetooth.BluetoothGattCallback;

/** The GATT callback that a Multiplexer connector (kind 0) holds: the owner and its mode, as BleGattCallback takes them. */
public class b_2 extends BluetoothGattCallback {
    public final Object owner;
    public final int mode;

    public b_2(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }
}
