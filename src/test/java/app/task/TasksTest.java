package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tasks.call runs the callable on the task pool (dispatch2 kind 2); Tasks.await waits for it off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private static Object awaitOffMain(Task task) throws Exception {
        FutureTask<Object> waiting = new FutureTask<>(() -> Tasks.await(task));
        new Thread(waiting).start();
        return waiting.get();
    }

    @Test
    public void callReachesTheWaiter() throws Exception {
        assertEquals("done", awaitOffMain(Tasks.call(() -> "done")));
    }

    @Test
    public void aFailingCallableFailsTheWait() throws Exception {
        IOException broken = new IOException("broken");
        try {
            awaitOffMain(Tasks.call(() -> {
                throw broken;
            }));
            fail();
        } catch (ExecutionException wrapped) {
            assertTrue(wrapped.getCause() instanceof ExecutionException);
            assertSame(broken, wrapped.getCause().getCause());
        }
    }

    @Test(expected = IllegalStateException.class)
    public void awaitRefusesTheMainThread() throws Exception {
        Tasks.await(Tasks.call(() -> "x"));
    }
}
