package kg;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Completion source of a remote call's task. */
public final class h_2 {
    public final TaskCompletionSource<Object> a = new TaskCompletionSource<>();

    /** Sets the result unless the task already has one. */
    public boolean b(Object result) {
        return a.trySetResult(result);
    }

    public Task<Object> c() {
        return a.getTask();
    }
}
