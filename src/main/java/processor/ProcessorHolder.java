package processor;

import java.util.concurrent.Executor;

/** A processing task and the executor it runs on: task.execute() runs it there. */
public final class ProcessorHolder {
    public final Task task;

    public ProcessorHolder(Task task) {
        this.task = task;
    }

    public static final class Task {
        private final Executor executor;
        private final Runnable work;

        public Task(Executor executor, Runnable work) {
            this.executor = executor;
            this.work = work;
        }

        public void execute() {
            executor.execute(work);
        }
    }
}
