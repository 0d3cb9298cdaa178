/*
 * Abstract dispatcher that passes every block, with a flag value, to
 * TaskScheduler.dispatchWithDefaults on the scheduler held in its public field.
 */
package coroutines;

import kotlinx.coroutines.CloseableAppDispatcher;

import org.jetbrains.annotations.NotNull;

public abstract class DispatcherBase extends CloseableAppDispatcher {

    /**
     * Stays null until a subclass assigns it, as DefaultDispatcher does in its static block; it
     * must be set before the first dispatch.
     */
    public TaskScheduler scheduler;

    @Override
    public final void dispatchBlock(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Runnable block) {
        // dispatchBlock and dispatchYieldBlock differ only in the flag passed to dispatchWithDefaults: 6 here, 2 below.
        TaskScheduler.dispatchWithDefaults(scheduler, block, 6);
    }

    @Override
    public final void dispatchYieldBlock(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Runnable block) {
        TaskScheduler.dispatchWithDefaults(scheduler, block, 2);
    }
}
