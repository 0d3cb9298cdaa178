package service;

import android.bluetooth.BluetoothDevice;

/** Takes each advertisement that a beacon scan receives. */
public interface ScanReporter {
    void report(int rssi, long timestampMs, BluetoothDevice device, byte[] scanRecord);
}
