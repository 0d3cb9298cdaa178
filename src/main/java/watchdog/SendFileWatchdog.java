package watchdog;

import java.util.Timer;

/**
 * The file-send watchdog: FileTransferManager starts it (running, a Timer firing every interval)
 * when a send starts and stops it when the send ends; each firing tells the listener.
 */
public final class SendFileWatchdog {
    public final TransferWatchdogListener listener;
    public volatile boolean running;
    public Timer timer;
    public long interval = 10_000L;

    public SendFileWatchdog(TransferWatchdogListener listener) {
        this.listener = listener;
    }

    public void stopWatchdog() {
        running = false;
        Timer current = timer;
        timer = null;
        if (current != null) {
            current.cancel();
        }
    }

    /** One firing of the timer while the watchdog runs. */
    public void trigger() {
        if (running) {
            listener.onWatchDogTrigger();
        }
    }
}
