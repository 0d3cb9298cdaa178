package androidx.activity;

/** An executor that runs the action it was last given once, on a(). */
public final class p_2 {
    public Runnable b;

    public static void a(p_2 executor) {
        Runnable action = executor.b;
        executor.b = null;
        if (action != null) {
            action.run();
        }
    }
}
