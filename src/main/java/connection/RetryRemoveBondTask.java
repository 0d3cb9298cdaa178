/*
 * Looks up the watch from the manager's stored MAC address and removes its bond if one still
 * exists; the task does all its work in one run.
 */
package connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.ble.WizManager;
import bond.BondHelper;

/** The second try at removing the watch's bond, posted 200 ms after a refused first one. */
public final class RetryRemoveBondTask implements Runnable {
    private final WizManager manager;
    private final int attempt;

    public RetryRemoveBondTask(WizManager manager, int attempt) {
        this.manager = manager;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        BluetoothAdapter adapter = manager.bluetoothAdapter;
        String mac = manager.macAddress;
        // With no adapter or no stored MAC there is nothing to look up, so the task ends without
        // action.
        if (adapter == null || mac == null) {
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // A bond that is already gone (BOND_NONE) is left alone; both bonding and bonded states go
        // to BondHelper.removeBond.
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            BondHelper.removeBond(device);
        }
    }
}
