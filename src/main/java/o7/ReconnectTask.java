package o7;

import app.bluetooth4.BluetoothStateReceiver;

/**
 * Kind 17: posted by BluetoothStateReceiver when Bluetooth comes on; while a reconnect is still
 * pending and reconnecting is allowed, it schedules the watch manager's next reconnect.
 */
public final class ReconnectTask implements Runnable {
    public final BluetoothStateReceiver receiver;
    public final int kind;

    public ReconnectTask(BluetoothStateReceiver receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 17) {
            return;
        }
        synchronized (BluetoothStateReceiver.LOCK) {
            if (!receiver.reconnectPending || !receiver.autoReconnect) {
                return;
            }
            receiver.reconnectPending = false;
        }
        receiver.manager.scheduleReconnect();
    }
}
