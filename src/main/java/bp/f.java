package bp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for beacons for a scan job: d the cycled scanner (made by l), the scan state it works with
 * (A monitoring, e_3 ranging, z extra-data tracker, g parsers), and the results w takes in.
 */
public class f {
    public static final class Result {
        public final int rssi;
        public final long timestamp;
        public final BluetoothDevice device;
        public final byte[] scanRecord;

        Result(int rssi, long timestamp, BluetoothDevice device, byte[] scanRecord) {
            this.rssi = rssi;
            this.timestamp = timestamp;
            this.device = device;
            this.scanRecord = scanRecord;
        }
    }

    public final Context context;
    public BluetoothAdapter d;
    public Object e_3;
    public Object g;
    public Object monitoring;
    public Object extraData;
    public final List<Result> results = new ArrayList<>();

    public f(Context context) {
        this.context = context;
    }

    public void A(Object monitoringStatus) {
        this.monitoring = monitoringStatus;
    }

    public void z(Object tracker) {
        this.extraData = tracker;
    }

    /** Makes the scanner, on the device's Bluetooth adapter. */
    public void l() {
        d = BluetoothAdapter.getDefaultAdapter();
    }

    public void w(int rssi, long timestamp, BluetoothDevice device, byte[] scanRecord) {
        synchronized (results) {
            results.add(new Result(rssi, timestamp, device, scanRecord));
        }
    }
}
