package app.tasks;

import java.util.concurrent.CountDownLatch;

import app.task.FailureListener;
import app.task.SuccessListener;
import callbacks.CanceledCallback;
import callbacks.FailureCallback;
import callbacks.SuccessCallback;

/**
 * One-count latch released by the first success, failure or cancel callback; later countDown calls
 * leave it at zero.
 */
public final class LatchWaiter implements FailureListener, SuccessListener, CanceledCallback, SuccessCallback, FailureCallback {
    public final CountDownLatch latch;
    public final int kind;

    public LatchWaiter(int kind) {
        this.kind = kind;
        // Every kind gets a count of 1, so a single callback releases all waiters.
        switch (kind) {
            case 1 -> this.latch = new CountDownLatch(1);
            default -> this.latch = new CountDownLatch(1);
        }
    }

    @Override // app.task.FailureListener
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 0 -> latch.countDown();
            default -> latch.countDown();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0 -> latch.countDown();
            default -> latch.countDown();
        }
    }

    @Override // callbacks.CanceledCallback
    public void onCanceled() {
        latch.countDown();
    }
}
