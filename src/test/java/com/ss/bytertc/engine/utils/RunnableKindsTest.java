/*
 * Runs b_2 tasks of several kinds against a native-buffer frame, a HandlerThread and a SyncLock,
 * and checks the effect each kind has on its target.
 */
package com.ss.bytertc.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;
import com.ss.bytertc.engine.video.impl.NativeBufferVideoFrame;
import locks.SyncLock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunnableKindsTest {
    @Test
    public void frameReleaseAndThreadQuitKinds() throws Exception {
        NativeBufferVideoFrame frame = new NativeBufferVideoFrame();
        new b_2(frame, 1).run();
        assertTrue(frame.released);

        HandlerThread thread = new HandlerThread("render");
        thread.start();
        // Kind 26 stops the started thread; join waits at most five seconds before the liveness
        // check.
        new b_2(thread, 26).run();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void syncLockCompletesAtZeroAndFailsBelow() {
        SyncLock lock = new SyncLock(1);
        // With one pending count, the first kind-24 run completes the lock, and a second run
        // records an IllegalStateException on it.
        new b_2(lock, 24).run();
        assertTrue(lock.completed);
        new b_2(lock, 24).run();
        assertEquals(IllegalStateException.class, lock.error.getClass());

        SyncLock cancelled = new SyncLock(1);
        cancelled.cancelled = true;
        // A cancelled lock is left as it was, with pending still at 1.
        new b_2(cancelled, 24).run();
        assertEquals(1, cancelled.pending);
    }
}
