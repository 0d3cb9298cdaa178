package compat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanSettings;

/** BLE scan settings of Android 8 and later: all PHYs, and extended advertisements too. */
public final class ScanSettingsHelper {
    private ScanSettingsHelper() {
    }

    public static ScanSettings.Builder applyDefaults(ScanSettings.Builder builder) {
        return builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
    }

    public static ScanSettings.Builder applyOverrides(ScanSettings.Builder builder) {
        return builder.setLegacy(false);
    }
}
