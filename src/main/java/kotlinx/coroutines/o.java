package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * The app's coroutine dispatcher: j dispatches, k dispatches a yield, t gives a view limited to a
 * number of parallel blocks. It is a real CoroutineDispatcher, so coroutines can run on it.
 */
public abstract class o extends CoroutineDispatcher {
    public abstract void j(CoroutineContext context, Runnable block);

    public void k(CoroutineContext context, Runnable block) {
        j(context, block);
    }

    public o t(int parallelism) {
        kotlinx.coroutines.internal.DispatcherChecks.checkParallelism(parallelism);
        return new View(super.limitedParallelism(parallelism, null));
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        j(context, block);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        k(context, block);
    }

    /** A library dispatcher under the app's type. */
    static final class View extends o {
        private final CoroutineDispatcher dispatcher;

        View(CoroutineDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void j(CoroutineContext context, Runnable block) {
            dispatcher.dispatch(context, block);
        }

        @Override
        public void k(CoroutineContext context, Runnable block) {
            dispatcher.dispatchYield(context, block);
        }

        @Override
        public String toString() {
            return dispatcher.toString();
        }
    }
}
