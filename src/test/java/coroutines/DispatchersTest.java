/*
 * Checks three things about the IO and default dispatchers. Both, and a limited view of the
 * default one, run work on threads of the shared DefaultDispatcher worker pool; runBlocking works
 * on the IO dispatcher; and each refuses certain misuse.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

public class DispatchersTest {
    @Test
    public void dispatchersRunBlocksOnTheSharedWorkers() throws Exception {
        // One count per block, with the wait bounded at five seconds.
        CountDownLatch done = new CountDownLatch(2);
        AtomicReference<String> ioThread = new AtomicReference<>();
        AtomicReference<String> defaultThread = new AtomicReference<>();
        IoDispatcher.INSTANCE.execute(() -> { ioThread.set(Thread.currentThread().getName()); done.countDown(); });
        DefaultDispatcher.INSTANCE.limitedView(1).dispatch(EmptyCoroutineContext.INSTANCE,
                () -> { defaultThread.set(Thread.currentThread().getName()); done.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ioThread.get(), ioThread.get().startsWith("DefaultDispatcher-worker"));
        assertTrue(defaultThread.get(), defaultThread.get().startsWith("DefaultDispatcher-worker"));

        // A coroutine runs on them too.
        Object answer = BuildersKt.runBlocking(IoDispatcher.INSTANCE, (scope, continuation) -> 6 * 7);
        assertEquals(42, answer);
    }

    @Test
    public void badLimitsAndClosingAreRefused() {
        // A parallelism of 0 is refused with IllegalArgumentException. Closing the default
        // dispatcher is unsupported, and closing the IO one fails with IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> IoDispatcher.INSTANCE.limitedView(0));
        assertThrows(UnsupportedOperationException.class, DefaultDispatcher.INSTANCE::close);
        assertThrows(IllegalStateException.class, IoDispatcher.INSTANCE::close);
    }
}
