package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/** The BLE link that OTA buffers go out on: the open GATT and its write characteristic. */
public final class BleChannel {
    public static volatile BluetoothGatt gatt;
    public static volatile BluetoothGattCharacteristic characteristic;

    private BleChannel() {
    }

    @SuppressWarnings("deprecation")
    public static void write(byte[] data) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = characteristic;
        if (g == null || c == null) {
            throw new IllegalStateException("no BLE link open");
        }
        c.setValue(data);
        if (!g.writeCharacteristic(c)) {
            throw new IllegalStateException("writeCharacteristic refused");
        }
    }
}
