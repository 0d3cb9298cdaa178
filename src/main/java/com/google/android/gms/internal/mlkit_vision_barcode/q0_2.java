package com.google.android.gms.internal.mlkit_vision_barcode;

import app.task.CompleteListener;
import app.task.FailureListener;
import app.task.SuccessListener;
import app.tasks.CompletableTask;
import app.tasks.TaskListenerDispatcher;

/**
 * Runs one small job chosen by kind: 1 tells a complete listener, 2 a success listener and 3 a
 * failure listener about a finished task (the dispatcher's lock is held while the listener runs);
 * 23 shows a toast request on its dispatcher.
 */
public final class q0_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public q0_2(int kind, Object owner, Object target, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /** The USB reader form; its owner (ForegroundService) builds its thread but never starts it. */
    public q0_2(Object owner) {
        this(28, owner, null, false);
    }

    @Override
    public void run() {
        if (kind == 28) {
            return;
        }
        if (kind == 23) {
            ((toast.ToastDispatcher) owner).show((androidx.compose.foundation.lazy.grid.v_2) target);
            return;
        }
        TaskListenerDispatcher dispatcher = (TaskListenerDispatcher) owner;
        CompletableTask task = (CompletableTask) target;
        synchronized (dispatcher.lock) {
            switch (kind) {
                case 1 -> ((CompleteListener) dispatcher.listener).onComplete(task);
                case 2 -> ((SuccessListener) dispatcher.listener).onSuccess(task.getResult());
                default -> ((FailureListener) dispatcher.listener).onFailure(task.getException());
            }
        }
    }
}
