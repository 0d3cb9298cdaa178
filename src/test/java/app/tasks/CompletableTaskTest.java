/*
 * Runs Tasks.call and Tasks.await on a worker thread and checks the result and the wrapped
 * exception, then the refusal on the Robolectric main thread.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.task.Tasks;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompletableTaskTest {
    /** Tasks.call, then Tasks.await on a worker thread (await refuses the main thread). */
    private static Object callAndAwait(Callable<?> callable) throws Exception {
        FutureTask<Object> waiting = new FutureTask<>(() -> Tasks.await(Tasks.call(callable)));
        new Thread(waiting).start();
        try {
            // Waits at most 5 seconds, and a TimeoutException fails the test; an
            // ExecutionException from the FutureTask is unwrapped so callers see what Tasks.await
            // threw.
            return waiting.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void awaitGivesTheCallablesResult() throws Exception {
        assertEquals("done", callAndAwait(() -> "done"));
    }

    @Test
    public void awaitThrowsTheCallablesExceptionAndRefusesTheMainThread() throws Exception {
        IOException failure = new IOException("broken");
        ExecutionException thrown = assertThrows(ExecutionException.class, () -> callAndAwait(() -> {
            throw failure;
        }));
        // The unwrapped exception is Tasks.await's own ExecutionException, whose cause is the very
        // IOException the callable threw.
        assertSame(failure, thrown.getCause());
        // Under Robolectric the test body runs on the main thread, so await there throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Tasks.await(Tasks.call(() -> "x")));
    }
}
