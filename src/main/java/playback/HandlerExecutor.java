/*
 * Adapts an Android Handler to Executor, so each task runs on the handler's looper thread.
 */
package playback;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs each task on the handler's looper (kind 1: post). */
public final class HandlerExecutor implements Executor {
    private final Handler handler;
    private final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        // post returns false when the looper is quitting, so the task is refused with an exception
        // instead of being lost.
        if (!handler.post(command)) {
            throw new java.util.concurrent.RejectedExecutionException(handler + " is shutting down");
        }
    }
}
