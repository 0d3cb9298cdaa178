package coroutines;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

/** The worker pool behind the Default and IO dispatchers: the coroutines library's scheduler. */
public final class TaskScheduler {
    public final CoroutineScheduler scheduler;

    public TaskScheduler(int corePoolSize, int maxPoolSize, String schedulerName, long idleWorkerKeepAlive) {
        scheduler = new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAlive, schedulerName);
    }

    /** Runs block on a worker; blocking marks IO work, fair queues it behind the others. */
    public void dispatch(Runnable block, boolean blocking, boolean fair) {
        scheduler.dispatch(block, blocking, fair);
    }

    /** dispatch with defaulted arguments: mask bit 2 leaves blocking false, bit 4 leaves fair false (else true). */
    public static void dispatchWithDefaults(TaskScheduler scheduler, Runnable block, int mask) {
        scheduler.dispatch(block, false, (mask & 4) == 0);
    }
}
