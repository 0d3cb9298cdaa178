package coroutines;

import kotlinx.coroutines.m0;

import org.jetbrains.annotations.NotNull;

public abstract class DispatcherBase extends m0 {

    /**
     * Must be assigned before any dispatch; DefaultDispatcher sets it in its static initializer.
     */
    public TaskScheduler scheduler;

    @Override
    public final void j(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Runnable block) {
        // j and k differ only in the flag passed to dispatchWithDefaults: 6 here, 2 below.
        TaskScheduler.dispatchWithDefaults(scheduler, block, 6);
    }

    @Override
    public final void k(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Runnable block) {
        TaskScheduler.dispatchWithDefaults(scheduler, block, 2);
    }
}
