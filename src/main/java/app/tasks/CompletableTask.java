package app.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.Iterator;

import app.task.CompleteListener;
import app.task.Task;
import app.task.TaskExecutor;

/**
 * Task that queues listeners until it completes and then dispatches them; its state is guarded by
 * lock.
 */
public final class CompletableTask extends tasks.ReportFuture {
    public boolean done;
    public ArrayList listeners = new ArrayList();
    public final Object lock = new Object();
    public Exception exception;
    public Object result;

    @Override // app.task.Task
    public final CompletableTask addOnCompleteListener(CompleteListener listener) {
        Executor executor = TaskExecutor.instance.serialExecutor;
        addListener(new TaskListenerDispatcher(executor, listener));
        return this;
    }

    /**
     * Null unless a failure has been recorded.
     */
    @Override
    public final Exception getException() {
        Exception exception;
        synchronized (lock) {
            exception = this.exception;
        }
        return exception;
    }

    @Override // app.task.Task
    public final Object getResult() {
        Object result;
        synchronized (lock) {
            Exception exception = this.exception;
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            result = this.result;
        }
        return result;
    }

    @Override
    public final boolean isSuccessful() {
        boolean z;
        synchronized (lock) {
            if (this.done && this.exception == null) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    public final void addListener(TaskListenerDispatcher listener) {
        boolean isDone;
        synchronized (lock) {
            synchronized (lock) {
                isDone = this.done;
            }
            // Only unfinished tasks queue the listener; finished ones are dispatched below, after
            // the lock is released.
            if (!isDone) {
                listeners.add(listener);
            }
        }
        // Already finished: dispatch right away instead of queueing
        if (isDone) {
            listener.dispatch(this);
        }
    }

    /**
     * Call this once only: the list is set to null at the end.
     */
    public final void notifyListeners() {
        synchronized (lock) {
            Iterator<TaskListenerDispatcher> it = listeners.iterator();
            while (it.hasNext()) {
                try {
                    TaskListenerDispatcher taskListenerDispatcher = it.next();
                    taskListenerDispatcher.dispatch(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
            }
            listeners = null;
        }
    }
}
