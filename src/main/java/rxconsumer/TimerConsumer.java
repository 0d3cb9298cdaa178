package rxconsumer;

import app.bluetooth.QueueManager;
import app.filetransfer.LogConfig;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The send queue's answer timer (QueueManager.restartTimeout): kind 24 is the timer firing with no
 * answer from the watch, which frees the queue for its next command; kind 25 is the timer failing.
 */
public final class TimerConsumer implements Consumer<Object> {
    public final int kind;

    public TimerConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 24) {
            LogConfig.warn("QueueManager", "no answer from the watch in time");
            QueueManager.state = 0;
            QueueManager.pendingObserver = null;
        } else {
            LogConfig.error("QueueManager", "answer timer failed: " + value);
        }
    }
}
