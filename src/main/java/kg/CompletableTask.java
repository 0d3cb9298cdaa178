/*
 * Implements a one-shot Task. Exactly one call to setResult, setException or setCanceled completes
 * it, and any later completion call throws IllegalStateException. Completion state is guarded by
 * lock, while the listener queue uses its own monitor. Each completion call and each
 * executor-taking add-listener call ends in runListeners, which drains the queue once the task is
 * complete. A listener added before completion therefore runs when the task completes, and one
 * added afterwards runs as soon as it is added. The listener methods without an executor, and
 * getResult(Class), throw UnsupportedOperationException.
 */
package kg;

import android.app.Activity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A task that completes once, with a result (setResult) or a failure (setException); listeners
 * queued in listeners run when it does. Only the listener methods that take an executor are
 * supported.
 */
public class CompletableTask extends Task<Object> {
    /** The listeners waiting for completion; add adds one. */
    public static final class Listeners {
        private final ArrayDeque<TaskListenerEntry> queue = new ArrayDeque<>();

        public synchronized void add(TaskListenerEntry listener) {
            queue.add(listener);
        }

        /**
         * Returns null once the queue is empty, which ends the drain loop in runListeners.
         */
        synchronized TaskListenerEntry poll() {
            return queue.poll();
        }
    }

    public final Listeners listeners = new Listeners();
    private final Object lock = new Object();
    /**
     * These four fields are read and written only under lock; complete turns true once, together
     * with at most one outcome.
     */
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            // The flag is set before the lock is released, so a concurrent second completion sees
            // it and throws.
            complete = true;
            result = value;
        }
        // Listeners are run after the lock is released, so their callbacks never run while lock is
        // held.
        runListeners();
    }

    public void setException(Exception error) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = error;
        }
        runListeners();
    }

    /** Completes as canceled. */
    public void setCanceled() {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            canceled = true;
        }
        runListeners();
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // Success means completed, not canceled and no stored exception; a null result still
            // counts as success.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /** Runs the queued listeners if the task is complete. */
    public void runListeners() {
        if (!isComplete()) {
            return;
        }
        // Each entry is removed before it runs, so two threads draining at once never run the same
        // entry twice; the entry then checks the task state to decide whether its listener fires.
        for (TaskListenerEntry listener = listeners.poll(); listener != null; listener = listeners.poll()) {
            listener.onComplete(this);
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            // Cancellation is checked before failure; a stored failure is rethrown wrapped in
            // RuntimeExecutionException, with the original exception as its cause.
            if (canceled) {
                throw new java.util.concurrent.CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new com.google.android.gms.tasks.RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends Throwable> Object getResult(Class<X> exceptionType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Object> addOnFailureListener(Executor executor, OnFailureListener listener) {
        // The entry fires only if the task ends neither successful nor canceled, on the given
        // executor.
        TaskListenerEntry entry = new TaskListenerEntry(executor, listener);
        listeners.add(entry);
        // If the task is already complete, the new entry runs now; otherwise it waits until a
        // completion call drains the queue.
        runListeners();
        return this;
    }

    @Override
    public Task<Object> addOnFailureListener(OnFailureListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Object> addOnFailureListener(Activity activity, OnFailureListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Object> addOnSuccessListener(Executor executor, OnSuccessListener<? super Object> listener) {
        // The entry fires only when isSuccessful is true, and it passes getResult to the listener
        // on the executor.
        TaskListenerEntry entry = new TaskListenerEntry(executor, listener);
        listeners.add(entry);
        runListeners();
        return this;
    }

    @Override
    public Task<Object> addOnSuccessListener(OnSuccessListener<? super Object> listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Task<Object> addOnSuccessListener(Activity activity, OnSuccessListener<? super Object> listener) {
        throw new UnsupportedOperationException();
    }
}
