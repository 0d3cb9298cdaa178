package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/** Debug helpers. */
public final class u_2 {
    private u_2() {
    }

    /** The object's identity hash in hex, as shown after '@'. */
    public static String o(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /** Hands an exception that a coroutine task threw to the context's handler, else to the thread's. */
    public static void r(CoroutineContext context, Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }
}
