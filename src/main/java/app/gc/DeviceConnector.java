/*
 * Starts a connection for a device through the connector that matches its protocol. A static lock
 * makes concurrent calls run one after another.
 */
package app.gc;

import com.bes.sdk.device.HmDevice;
import com.bes.sdk.utils.DeviceProtocol;

public abstract class DeviceConnector {
    public static final Object lock = new Object();

    public static void connectByProtocol(HmDevice device) {
        synchronized (lock) {
            DeviceProtocol protocol = device.e;
            // BLE and GATT over BR/EDR both use the BLE connector; any other protocol, including
            // null, does nothing.
            if (protocol == DeviceProtocol.PROTOCOL_BLE || protocol == DeviceProtocol.PROTOCOL_GATT_BR_EDR) {
                BleConnector ble = BleConnector.getInstance(null, null);
                ble.connect(device);
            } else if (protocol == DeviceProtocol.PROTOCOL_SPP) {
                SppConnector connector = SppConnector.getInstance(null, null);
                connector.connect(device);
            }
        }
    }
}
