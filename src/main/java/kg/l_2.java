package kg;

import java.util.concurrent.Executor;

/**
 * A listener entry of a task, run on its executor when the task completes. It holds a cancel
 * listener (b_2), a failure listener (d_2, called under the lock c) or a success listener (e);
 * or, made with a continuation, it is the completion of the continuation's task: c is then the
 * continuation, a/c()/c(Object) fail, cancel or complete the result task.
 */
public class l_2 implements b_2, d_2, e {
    public final Executor a;
    public final Object c;
    public final Object d;
    public final n result;
    /** 0 cancel, 1 failure, 2 success listener; 3 continuation completion. */
    private final int role;

    public l_2(Executor executor, b_2 listener) {
        this(executor, new Object(), listener, null, 0);
    }

    public l_2(Executor executor, d_2 listener) {
        this(executor, new Object(), listener, null, 1);
    }

    public l_2(Executor executor, e listener) {
        this(executor, new Object(), listener, null, 2);
    }

    public l_2(Executor executor, f continuation, n result) {
        this(executor, continuation, null, result, 3);
    }

    private l_2(Executor executor, Object c, Object d, n result, int role) {
        this.a = executor;
        this.c = c;
        this.d = d;
        this.result = result;
        this.role = role;
    }

    /** Called by the task once it is complete. */
    public void onComplete(n task) {
        if (role == 0 && task.isCanceled()) {
            a.execute(((b_2) d)::b);
        } else if (role == 1 && !task.isSuccessful() && !task.isCanceled()) {
            a.execute(() -> {
                synchronized (c) {
                    ((d_2) d).a(task.d());
                }
            });
        } else if (role == 2 && task.isSuccessful()) {
            a.execute(() -> ((e) d).c(task.e()));
        }
    }

    @Override
    public void a(Exception error) {
        result.j(error);
    }

    @Override
    public void b() {
        c();
    }

    public void c() {
        result.k();
    }

    @Override
    public void c(Object value) {
        result.i(value);
    }
}
