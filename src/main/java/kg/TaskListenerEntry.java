package kg;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import java.util.concurrent.Executor;

/**
 * A listener entry of a task, run on its executor when the task completes. It holds a cancel
 * listener, a failure listener (called under the lock c) or a success listener; or, made with a
 * continuation, it is the completion of the continuation's task: c is then the continuation,
 * onFailure/c()/onSuccess fail, cancel or complete the result task.
 */
public class TaskListenerEntry implements OnCanceledListener, OnFailureListener, OnSuccessListener<Object> {
    public final Executor a;
    public final Object c;
    public final Object d;
    public final CompletableTask result;
    /** 0 cancel, 1 failure, 2 success listener; 3 continuation completion. */
    private final int role;

    public TaskListenerEntry(Executor executor, OnCanceledListener listener) {
        this(executor, new Object(), listener, null, 0);
    }

    public TaskListenerEntry(Executor executor, OnFailureListener listener) {
        this(executor, new Object(), listener, null, 1);
    }

    public TaskListenerEntry(Executor executor, OnSuccessListener<? super Object> listener) {
        this(executor, new Object(), listener, null, 2);
    }

    public TaskListenerEntry(Executor executor, SuccessContinuation<Object, Object> continuation, CompletableTask result) {
        this(executor, continuation, null, result, 3);
    }

    private TaskListenerEntry(Executor executor, Object c, Object d, CompletableTask result, int role) {
        this.a = executor;
        this.c = c;
        this.d = d;
        this.result = result;
        this.role = role;
    }

    /** Called by the task once it is complete. */
    public void onComplete(CompletableTask task) {
        if (role == 0 && task.isCanceled()) {
            a.execute(((OnCanceledListener) d)::onCanceled);
        } else if (role == 1 && !task.isSuccessful() && !task.isCanceled()) {
            a.execute(() -> {
                synchronized (c) {
                    ((OnFailureListener) d).onFailure(task.getException());
                }
            });
        } else if (role == 2 && task.isSuccessful()) {
            a.execute(() -> ((OnSuccessListener<? super Object>) d).onSuccess(task.getResult()));
        }
    }

    @Override
    public void onFailure(Exception error) {
        result.setException(error);
    }

    @Override
    public void onCanceled() {
        c();
    }

    public void c() {
        result.setCanceled();
    }

    @Override
    public void onSuccess(Object value) {
        result.setResult(value);
    }
}
