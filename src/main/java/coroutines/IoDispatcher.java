/*
 * Singleton used as Dispatchers.IO. Dispatches, yield dispatches and Executor.execute calls are
 * all forwarded to limitedDispatcher, a parallelism-capped view of LimitedIoDispatcher, which
 * queues blocks on the DefaultDispatcher's shared TaskScheduler. Closing is rejected.
 */
package coroutines;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.internal.SystemPropsKt;
import kotlinx.coroutines.CloseableAppDispatcher;
import kotlinx.coroutines.AppCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public final class IoDispatcher extends CloseableAppDispatcher implements Executor {
    public final static IoDispatcher INSTANCE = new IoDispatcher();
    public final static AppCoroutineDispatcher limitedDispatcher;

    static {
        LimitedIoDispatcher ioDispatcher = LimitedIoDispatcher.INSTANCE;
        int processors = SystemPropsKt.getAVAILABLE_PROCESSORS();
        // The default cap is the larger of 64 and the available processor count, and systemProp
        // receives it along with the kotlinx.coroutines.io.parallelism property name. For example,
        // 8 processors give 64, and 96 processors give 96.
        limitedDispatcher = ioDispatcher.limitedView(kotlinx.coroutines.internal.DispatcherChecks.systemProp(64 >= processors ? 64 : processors, 12, "kotlinx.coroutines.io.parallelism"));
    }

    @Override
    public final void dispatchBlock(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Runnable block) {
        limitedDispatcher.dispatchBlock(context, block);
    }

    @Override
    public final void dispatchYieldBlock(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Runnable block) {
        limitedDispatcher.dispatchYieldBlock(context, block);
    }

    @NotNull
    @Override
    public final AppCoroutineDispatcher limitedView(int parallelism) {
        // Views are taken from LimitedIoDispatcher directly, so a new view is not bounded by
        // limitedDispatcher's cap.
        return LimitedIoDispatcher.INSTANCE.limitedView(parallelism);
    }

    @Override
    public final void close() {
        String message = "Cannot be invoked on Dispatchers.IO";
        throw new IllegalStateException(message);
}

    @NotNull
    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void execute(Runnable command) {
        // Lets the instance serve as a plain Executor, passing the command to the inherited
        // dispatch with an empty coroutine context.
        dispatch(EmptyCoroutineContext.INSTANCE, command);
    }
}
