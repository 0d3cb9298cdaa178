/*
 * Runs RetryScheduler's static session through two scheduleRetry rounds with a 5 ms delay, waiting
 * each time by polling the session's pendingDatagram for up to five seconds, then checking what
 * the callback received.
 */
package transfer.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lormeza.syncservice.protocol.packet.Datagram;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sendqueue.CommandQueue;
import sendqueue.RetryScheduler;

/** The watch command resend: four retries of the pending datagram, then the next command. */
@RunWith(RobolectricTestRunner.class)
public class DatagramRetryTest {
    @Test
    public void resendsFourTimesThenGivesUpForTheNextCommand() throws Exception {
        // A copy-on-write list, since the callback fills it while the test thread polls and reads
        // it.
        List<Object> sent = new CopyOnWriteArrayList<>();
        Datagram pending = new Datagram();
        Datagram next = new Datagram();
        RetryScheduler.Session session = RetryScheduler.session;
        session.callback = new app.measure.callback.ResultCallback() {
            @Override
            public void onResult(Object result) {
                sent.add(result);
            }
        };
        session.pendingDatagram = pending;
        // The queued command is what the first round ends on; the loop below waits for it to
        // become the pending datagram.
        CommandQueue.queue.add(next);
        RetryScheduler.retryDelayMs = 5;

        // Not initialized yet: the ticks resend nothing, but still count.
        RetryScheduler.scheduleRetry();
        long deadline = System.currentTimeMillis() + 5000;
        while (session.pendingDatagram != next && System.currentTimeMillis() < deadline) Thread.sleep(5);
        assertEquals(List.of(next), sent);
        // After giving up, the retry counter is back at 0 and no observer remains.
        assertEquals(0, RetryScheduler.retryCount);
        assertNull(RetryScheduler.retryObserver);

        sent.clear();
        session.initialized = true;
        // Reset, because the first round replaced the pending datagram with next.
        session.pendingDatagram = pending;
        RetryScheduler.scheduleRetry();
        deadline = System.currentTimeMillis() + 5000;
        while (session.pendingDatagram != null && System.currentTimeMillis() < deadline) Thread.sleep(5);
        // The queue is empty now: after the four resends nothing more is pending.
        assertEquals(List.of(pending, pending, pending, pending), sent);
        assertNull(session.pendingDatagram);
    }
}
