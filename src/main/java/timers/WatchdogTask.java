package timers;

import java.util.TimerTask;

import app.bluetooth2.BluetoothScanner;
import watchdog.SendFileWatchdog;

/**
 * The app's watchdog timers: the BLE scan's (kind 2), each tick counted in the scanner's scanState,
 * and the file send's (kind 3), each tick firing the send watchdog.
 */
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
        } else if (kind == 3) {
            ((SendFileWatchdog) owner).trigger();
        }
    }
}
