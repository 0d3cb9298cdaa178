package androidx.compose.runtime.snapshots;

import kotlin.jvm.functions.Function1;

/**
 * A snapshot of the current thread: a() the current one, e() its read observer; b enters a
 * snapshot whose reads are not observed and returns the previous one, d restores it.
 */
public class g_2 {
    private static final ThreadLocal<g_2> CURRENT = new ThreadLocal<>();

    private final Function1<Object, kotlin.Unit> readObserver;

    public g_2(Function1<Object, kotlin.Unit> readObserver) {
        this.readObserver = readObserver;
    }

    public static g_2 a() {
        return CURRENT.get();
    }

    public final Function1<Object, kotlin.Unit> e() {
        return readObserver;
    }

    public static g_2 b(g_2 snapshot) {
        g_2 previous = CURRENT.get();
        CURRENT.set(snapshot == null ? null : new g_2(null));
        return previous;
    }

    public static void d(g_2 snapshot, g_2 previous, Function1<Object, kotlin.Unit> observer) {
        CURRENT.set(previous);
    }
}
