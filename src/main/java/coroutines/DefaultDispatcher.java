/*
 * Builds the singleton default dispatcher in a static block. It creates one TaskScheduler from the
 * pool sizes, keep-alive and name in SchedulerSettings and stores it in the inherited scheduler
 * field before publishing INSTANCE. Dispatching is inherited from DispatcherBase; this class only
 * narrows views and refuses to close.
 */
package coroutines;

import kotlinx.coroutines.AppCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public final class DefaultDispatcher extends DispatcherBase {
    public final static DefaultDispatcher INSTANCE;

    static {
        int corePoolSize = SchedulerSettings.corePoolSize;
        int maxPoolSize = SchedulerSettings.maxPoolSize;
        long idleWorkerKeepAlive = SchedulerSettings.idleWorkerKeepAlive;
        String schedulerName = SchedulerSettings.schedulerName;
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        dispatcher.scheduler =
                new TaskScheduler(
                        corePoolSize,
                        maxPoolSize,
                        schedulerName,
                        idleWorkerKeepAlive);
        INSTANCE = dispatcher;
    }

    @NotNull
    @Override
    public final AppCoroutineDispatcher limitedView(int parallelism) {
        kotlinx.coroutines.internal.DispatcherChecks.checkParallelism(parallelism);
        // A request for corePoolSize or more threads returns this dispatcher unchanged. For
        // example, with corePoolSize 8, limitedView(8) and limitedView(16) return this, while
        // limitedView(2) gets a restricted view from the superclass.
        if (parallelism >= SchedulerSettings.corePoolSize) return this;
        return super.limitedView(parallelism);
    }

    @Override
    public final void close() {
        // LimitedIoDispatcher also dispatches on this instance's scheduler, so close always
        // throws.
        String message = "Dispatchers.Default cannot be closed";
        throw new UnsupportedOperationException(message);
}

    @NotNull
    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }

}
