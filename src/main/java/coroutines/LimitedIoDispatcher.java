/*
 * IO dispatcher with no limit of its own. It puts blocks on the DefaultDispatcher's shared
 * scheduler with the first dispatch flag set to true, and the second flag tells yield dispatches
 * apart. IoDispatcher forwards its work to a limited view of this instance.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AppCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public final class LimitedIoDispatcher extends AppCoroutineDispatcher {
    public final static LimitedIoDispatcher INSTANCE = new LimitedIoDispatcher();

    @Override
    public final void dispatchBlock(@NotNull CoroutineContext context, @NotNull Runnable block) {
        DefaultDispatcher.INSTANCE.scheduler.dispatch(block, true, false);
    }

    @Override
    public final void dispatchYieldBlock(@NotNull CoroutineContext context, @NotNull Runnable block) {
        DefaultDispatcher.INSTANCE.scheduler.dispatch(block, true, true);
    }

    @NotNull
    @Override
    public final AppCoroutineDispatcher limitedView(int parallelism) {
        kotlinx.coroutines.internal.DispatcherChecks.checkParallelism(parallelism);
        // A request for maxPoolSize or more threads returns this instance unchanged. Smaller
        // values get a limited view from the superclass.
        if (parallelism >= SchedulerSettings.maxPoolSize) return this;
        return super.limitedView(parallelism);
    }

    @NotNull
    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

}
