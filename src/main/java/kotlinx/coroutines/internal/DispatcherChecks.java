package kotlinx.coroutines.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Checks and settings of the coroutine dispatchers. */
public final class DispatcherChecks {
    private DispatcherChecks() {
    }

    /** Refuses a parallelism below 1. */
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /** The int system property name (at least 1), or defaultValue when unset; mask is unused. */
    public static int systemProp(int defaultValue, int mask, String name) {
        String value = System.getProperty(name);
        if (value == null) return defaultValue;
        int parsed = Integer.parseInt(value.trim());
        if (parsed < 1) {
            throw new IllegalStateException("System property '" + name + "' should be at least 1, but is '" + parsed + "'");
        }
        return parsed;
    }

    /** Whether dispatcher needs to dispatch for context; a throw from it is reported as a dispatch failure. */
    public static boolean safeIsDispatchNeeded(CoroutineDispatcher dispatcher, CoroutineContext context) {
        try {
            return dispatcher.isDispatchNeeded(context);
        } catch (Throwable e) {
            throw new IllegalStateException("Coroutine dispatcher " + dispatcher + " threw an exception", e);
        }
    }

    /** Dispatches block on dispatcher for context; a throw from it is reported as a dispatch failure. */
    public static void safeDispatch(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable e) {
            throw new IllegalStateException("Coroutine dispatcher " + dispatcher + " threw an exception", e);
        }
    }
}
