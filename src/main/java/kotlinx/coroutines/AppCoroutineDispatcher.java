package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * The app's coroutine dispatcher: dispatchBlock dispatches, dispatchYieldBlock dispatches a yield,
 * limitedView gives a view limited to a number of parallel blocks. It is a real CoroutineDispatcher, so coroutines can run on it.
 */
public abstract class AppCoroutineDispatcher extends CoroutineDispatcher {
    public abstract void dispatchBlock(CoroutineContext context, Runnable block);

    public void dispatchYieldBlock(CoroutineContext context, Runnable block) {
        dispatchBlock(context, block);
    }

    public AppCoroutineDispatcher limitedView(int parallelism) {
        kotlinx.coroutines.internal.DispatcherChecks.checkParallelism(parallelism);
        return new View(super.limitedParallelism(parallelism, null));
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        dispatchBlock(context, block);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        dispatchYieldBlock(context, block);
    }

    /** A library dispatcher under the app's type. */
    static final class View extends AppCoroutineDispatcher {
        private final CoroutineDispatcher dispatcher;

        View(CoroutineDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void dispatchBlock(CoroutineContext context, Runnable block) {
            dispatcher.dispatch(context, block);
        }

        @Override
        public void dispatchYieldBlock(CoroutineContext context, Runnable block) {
            dispatcher.dispatchYield(context, block);
        }

        @Override
        public String toString() {
            return dispatcher.toString();
        }
    }
}
