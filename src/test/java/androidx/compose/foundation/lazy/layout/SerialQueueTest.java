package androidx.compose.foundation.lazy.layout;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;

/** y0_2 kind 4: runnables run one at a time, in arrival order, each on its own executor; a rejected one is skipped. */
public class SerialQueueTest {
    private final List<Runnable> pending = new ArrayList<>();
    private final List<String> ran = new ArrayList<>();
    private final Executor deferred = pending::add;

    private void runNext() {
        pending.remove(0).run();
    }

    @Test
    public void runsOneAtATimeInOrder() {
        y0_2 queue = new y0_2(4);
        queue.j(() -> ran.add("a"), deferred);
        queue.j(() -> ran.add("b"), deferred);
        queue.j(() -> ran.add("c"), Runnable::run);
        assertEquals("only the first is handed to its executor", 1, pending.size());
        runNext();
        assertEquals(1, pending.size());
        runNext();
        // c's executor runs it at once, once b is done
        assertEquals("[a, b, c]", ran.toString());
        queue.j(() -> ran.add("d"), Runnable::run);
        assertEquals("[a, b, c, d]", ran.toString());
    }

    @Test
    public void aRejectedRunnableIsSkipped() {
        y0_2 queue = new y0_2(4);
        queue.j(() -> ran.add("a"), deferred);
        queue.j(() -> ran.add("never"), command -> {
            throw new RejectedExecutionException();
        });
        queue.j(() -> ran.add("c"), deferred);
        runNext();
        runNext();
        assertEquals("[a, c]", ran.toString());
    }
}
