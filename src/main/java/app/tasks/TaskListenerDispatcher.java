package app.tasks;


import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;

import java.util.concurrent.Executor;

import app.task.CompleteListener;
import app.task.FailureListener;
import app.task.SuccessListener;

/**
 * Pairs a listener with its executor; kind decides which task outcome triggers it.
 */
public final class TaskListenerDispatcher {
    public final Executor executor;
    public final Object listener;
    // 0: on complete, 1: on failure, 2: on success
    public final int kind;
    public final Object lock;

    public TaskListenerDispatcher(Executor serialExecutor, CompleteListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.listener = listener;
        this.executor = serialExecutor;
    }

    public final void dispatch(CompletableTask task) {
        // Kind 0 always dispatches, kind 1 only when the task is not successful, and any other
        // kind only when it is.
        switch (kind) {
            case 0 -> {
                q0_2 runnable = new q0_2(1, this, task, false);
                executor.execute(runnable);
            }
            case 1 -> {
                // isSuccessful is false both for a failed task and for one that is not yet done.
                if (!task.isSuccessful()) {
                    q0_2 runnable = new q0_2(3, this, task, false);
                    executor.execute(runnable);
                }
            }
            default -> {
                if (task.isSuccessful()) {
                    q0_2 runnable = new q0_2(2, this, task, false);
                    executor.execute(runnable);
                }
            }
        }
    }

    public TaskListenerDispatcher(Executor serialExecutor, FailureListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.listener = listener;
        this.executor = serialExecutor;
    }

    public TaskListenerDispatcher(Executor serialExecutor, SuccessListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.listener = listener;
        this.executor = serialExecutor;
    }
}
