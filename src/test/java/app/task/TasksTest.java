package app.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tasks.await refuses the main thread (call and await themselves run in app.dispatch2.DispatchRunnableTest). */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Test(expected = IllegalStateException.class)
    public void awaitRefusesTheMainThread() throws Exception {
        Tasks.await(Tasks.call(() -> "x"));
    }
}
