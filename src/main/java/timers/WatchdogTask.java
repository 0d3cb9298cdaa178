package timers;

import java.util.TimerTask;

import app.bluetooth2.BluetoothScanner;

/** The BLE scan's watchdog timer (kind 2): each tick is counted in the scanner's scanState. */
public class WatchdogTask extends TimerTask {
    public final Object owner;
    public final int kind;

    public WatchdogTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((BluetoothScanner) owner).scanState++;
        }
    }
}
