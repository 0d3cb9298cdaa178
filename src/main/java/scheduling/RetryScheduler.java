package scheduling;

import jobs.TaskContext;

/** Schedules the upload job of a context again; attempt counts the tries, force skips an existing schedule check. */
public interface RetryScheduler {
    void schedule(TaskContext context, int attempt, boolean force);
}
