package androidx.lifecycle;

import java.util.ArrayDeque;

/** Work held while paused (a) and run in order once resumed; b marks it finished. */
public final class DispatchQueue {
    public boolean a = true;
    public boolean b;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void enqueue(Runnable runnable) {
        queue.add(runnable);
        f();
    }

    /** Runs the queued work unless paused (a finished queue still runs what it holds). */
    public void f() {
        while (!queue.isEmpty() && (b || !a)) {
            queue.poll().run();
        }
    }
}
