/*
 * Runnable that acts on one of two targets chosen by mode: mode 0 moves a LogManager to state 0,
 * and any other mode logs a timeout and sets an OtaManager's state to OtaState.STATE_UNKNOWN.
 */
package app.btlog;

import android.util.Log;

import app.filetransfer.LogConfig;
import ota.OtaManager;
import app.shared.TaggedHolder;

import com.lormeza.syncservice.ota.OtaState;

public final class TimeoutTask implements Runnable {
    public final int mode;
    public final Object target;

    public TimeoutTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        // Runs under the task's own lock, so overlapping runs of one instance take turns; the
        // target must have the type its mode expects or the cast fails.
        synchronized (this) {
            switch (currentMode) {
                case 0:
                    ((LogManager) this.target).notifyStatus(0);
                    return;
                default:
                    TaggedHolder holder = LogConfig.logger;
                    if (holder != null) {
                        holder.logDebug(new StringBuilder(" ").append("main_timeout").append(' ').append("timeout").toString());
                    } else {
                        Log.d("main_timeout", "timeout");
                    }
                    ((OtaManager) this.target).setState(OtaState.STATE_UNKNOWN);
                    break;
            }
        }
    }
}
