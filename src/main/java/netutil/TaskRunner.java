/*
 * Submits one task to a new fixed-size pool, waits up to the timeout for its result, and shuts the
 * pool down whatever happens.
 */
package netutil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs a probe on its own small pool and waits for it at most timeout; a late or failed probe gives fallback. */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static Object runWithTimeout(int threads, long keepAlive, TimeUnit keepAliveUnit, ThreadFactory factory,
            Callable<?> task, boolean interruptLate, long timeout, TimeUnit timeoutUnit, Object fallback,
            boolean rethrow) throws Exception {
        ExecutorService pool = new ThreadPoolExecutor(threads, threads, keepAlive, keepAliveUnit,
                new LinkedBlockingQueue<>(), factory);
        Future<?> future = pool.submit(task);
        try {
            return future.get(timeout, timeoutUnit);
        } catch (Exception e) {
            // Any exception from get cancels the task, interrupting it only when interruptLate is
            // set; then it is rethrown or fallback is returned. This covers a timeout, the task's
            // own failure wrapped in ExecutionException, and interruption.
            future.cancel(interruptLate);
            if (rethrow) {
                throw e;
            }
            return fallback;
        } finally {
            // shutdown refuses new work but lets a still-running task finish unless cancel
            // interrupted it.
            pool.shutdown();
        }
    }
}
