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

    /** launch(scope, context, start, block); bit 1 of mask leaves out the context, bit 2 the start. */
    public static Job x(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            kotlin.jvm.functions.Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    /** A supervisor job: a child's failure does not cancel the others. */
    public static Job c() {
        return SupervisorKt.SupervisorJob(null);
    }

    /** A scope over the context. */
    public static kotlinx.coroutines.internal.d_2 b(CoroutineContext context) {
        return new kotlinx.coroutines.internal.d_2(context);
    }
}
