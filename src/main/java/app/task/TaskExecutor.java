/*
 * Process-wide singleton holding a thread pool sized from TaskExecutors, plus TaskExecutors'
 * serial executor. execute submits runnables to that pool.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.tasks.TaskExecutors;

public final class TaskExecutor {
  public static final TaskExecutor instance = new TaskExecutor();
  public final ThreadPoolExecutor executor;
  public final Executor serialExecutor;

  {
    TaskExecutors taskExecutors = TaskExecutors.instance;
    // With an unbounded LinkedBlockingQueue, work beyond corePoolSize threads waits in the queue
    // rather than starting extra threads.
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(
            TaskExecutors.corePoolSize,
            TaskExecutors.maxPoolSize,
            1L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue());
    // Core threads also expire after 1 second idle, so an idle pool can shrink to no threads.
    executor.allowCoreThreadTimeOut(true);
    this.executor = executor;
    this.serialExecutor = TaskExecutors.instance.serialExecutor;
  }

  /** Runs task on the shared pool. */
  public static void execute(Runnable task) {
    instance.executor.execute(task);
  }
}
