package coroutines;

import kotlinx.coroutines.scheduling.TasksKt;

/** Sizes and name of the shared scheduler, as the coroutines library sets them. */
public final class SchedulerSettings {
    public static final int corePoolSize = TasksKt.CORE_POOL_SIZE;
    public static final int maxPoolSize = TasksKt.MAX_POOL_SIZE;
    public static final long idleWorkerKeepAlive = TasksKt.IDLE_WORKER_KEEP_ALIVE_NS;
    public static final String schedulerName = TasksKt.DEFAULT_SCHEDULER_NAME;

    private SchedulerSettings() {
    }
}
