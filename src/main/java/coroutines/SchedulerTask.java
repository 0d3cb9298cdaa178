/*
 * Base for scheduler tasks: it holds a mutable submission time and the taskContext flag, which
 * WrappedTask prints as Blocking or Non-blocking.
 */
package coroutines;

public abstract class SchedulerTask implements Runnable{

    public long submissionTime;
    public boolean taskContext;

    public SchedulerTask(long submissionTime, boolean taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
