package ble;

/** A BLE link; closeConnection() drops it (as when Bluetooth is turned off). */
public abstract class BleTransport {
    public abstract void closeConnection();
}
