/*
 * Holds a context and two flags that callers set together; isEnable asks the system's
 * BluetoothManager for the adapter each time and does not read these flags.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** Classic Bluetooth discovery state: whether the adapter is on and whether a scan runs. */
public class BluetoothDiscovery {
    public Context mainContext;
    public boolean enabled;
    public boolean scanning;

    public BluetoothDiscovery(Context context) {
        this.mainContext = context;
    }

    public static boolean isEnable(Context context) {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        // Having no BluetoothManager or no adapter gives false, as does an adapter that is
        // switched off.
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Each call overwrites both flags, so the caller must pass the current value of each.
     */
    public void updateScanState(boolean enabled, boolean scanning) {
        this.enabled = enabled;
        this.scanning = scanning;
    }
}
