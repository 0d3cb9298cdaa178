package bond;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Removes a Classic Bluetooth bond through the hidden BluetoothDevice.removeBond(). */
public final class BondHelper {
    private BondHelper() {
    }

    /** True when the system accepted the removal; false when it refused or the call failed. */
    public static boolean removeBond(BluetoothDevice device) {
        try {
            Method removeBond = device.getClass().getMethod("removeBond");
            Object result = removeBond.invoke(device);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }
}
