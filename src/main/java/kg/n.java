package kg;

import android.app.Activity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A task that completes once, with a result (i) or a failure (j); listeners queued in b run when it
 * does. Only the listener methods that take an executor are supported.
 */
public class n extends Task<Object> {
    /** The listeners waiting for completion; l adds one. */
    public static final class Listeners {
        private final ArrayDeque<l_2> queue = new ArrayDeque<>();

        public synchronized void l(l_2 listener) {
            queue.add(listener);
        }

        synchronized l_2 poll() {
            return queue.poll();
        }
    }

    public final Listeners b = new Listeners();
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public void i(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        o();
    }

    public void j(Exception error) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = error;
        }
        o();
    }

    /** Completes as canceled. */
    public void k() {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            canceled = true;
        }
        o();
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
    public void o() {
        if (!isComplete()) {
            return;
        }
        for (l_2 listener = b.poll(); listener != null; listener = b.poll()) {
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
        l_2 entry = new l_2(executor, listener);
        b.l(entry);
        o();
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
        l_2 entry = new l_2(executor, listener);
        b.l(entry);
        o();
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
