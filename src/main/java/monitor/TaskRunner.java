package monitor;

/** Repeats a background task: runner (a DispatchRunnable 21) is posted again after each run. */
public final class TaskRunner {
    /** Uptime of the last run. */
    public static volatile long lastRunTime;

    public final Object task;
    public Object runner;

    public TaskRunner(Object task) {
        this.task = task;
    }
}
