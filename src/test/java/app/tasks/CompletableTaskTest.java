package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.task.FailureListener;
import app.task.SuccessListener;
import app.task.TaskCompletionSource;
import app.task.TaskExecutor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class CompletableTaskTest {
    /** Registers the waiter as Tasks.await does, completes from another thread, waits. */
    private static LatchWaiter waitFor(CompletableTask task, Runnable complete) throws Exception {
        LatchWaiter waiter = new LatchWaiter(0);
        task.addListener(new TaskListenerDispatcher(TaskExecutor.instance.serialExecutor, (SuccessListener) waiter));
        task.addListener(new TaskListenerDispatcher(TaskExecutor.instance.serialExecutor, (FailureListener) waiter));
        Thread worker = new Thread(complete);
        worker.start();
        assertTrue(waiter.latch.await(5, TimeUnit.SECONDS));
        worker.join();
        return waiter;
    }

    @Test
    public void resultReachesTheWaiterAndCompleteListeners() throws Exception {
        TaskCompletionSource source = new TaskCompletionSource();
        waitFor(source.task, () -> source.setResult("done"));
        AtomicReference<Object> seen = new AtomicReference<>();
        source.task.addOnCompleteListener(task -> seen.set(task.getResult()));
        assertTrue(source.task.isSuccessful());
        assertEquals("done", seen.get());
        source.setException(new IOException("late"));
        assertEquals("done", source.task.getResult());
    }

    @Test
    public void thrownExceptionReachesTheWaiter() throws Exception {
        TaskCompletionSource source = new TaskCompletionSource();
        IOException failure = new IOException("broken");
        // setError is how the Tasks.call runnable reports the callable's exception.
        waitFor(source.task, () -> ((tasks.CompletionSource) source).setError(failure));
        assertFalse(source.task.isSuccessful());
        assertSame(failure, source.task.getException());
    }
}
