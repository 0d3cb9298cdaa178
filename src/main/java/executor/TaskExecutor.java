package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The payment SDK's background worker: one thread, tasks in order. */
public final class TaskExecutor {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private TaskExecutor() {}

    public static void execute(Runnable task) {
        worker.execute(task);
    }
}
