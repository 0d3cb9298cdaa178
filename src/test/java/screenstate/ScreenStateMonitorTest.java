/*
 * Drives screen broadcasts through the Robolectric application and reads BackgroundRunDetector's
 * static timer and lastTime to tell whether a lock was seen. A screen-off, or a screen-on while
 * the keyguard is locked, leaves the timer running; a user-present broadcast clears it. The second
 * test builds its own y0_2 and counts the receivers registered with it as target.
 */
package screenstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.compose.foundation.lazy.layout.y0_2;

import ai.calvalia.friend.FriendApplication;
import ai.calvalia.friend.MultiplexBroadcastReceiver;
import app.background.BackgroundRunDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The screen-state receiver that FriendApplication starts: screen and unlock broadcasts reach
 * ScreenStateCenter's listeners (seen through the background-run check that a lock starts).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateMonitorTest {
    /**
     * RuntimeEnvironment returns the application configured for the test, which the first test
     * requires to be FriendApplication.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test because BackgroundRunDetector's fields are static and
     * would carry over between tests. The timer is cancelled before it is dropped so it cannot
     * fire later.
     */
    @Before
    @After
    public void reset() {
        if (BackgroundRunDetector.timer != null) BackgroundRunDetector.timer.cancel();
        BackgroundRunDetector.timer = null;
        BackgroundRunDetector.lastTime = 0L;
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery on the main looper; idling the looper runs the
        // receivers before the assertions read the detector's fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenBroadcastsReachTheListeners() {
        assertTrue(context instanceof FriendApplication);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNotNull("a lock starts the background-run check", BackgroundRunDetector.timer);
        // The lock time is kept so the screen-on step can show it was not reset.
        long lockedAt = BackgroundRunDetector.lastTime;
        assertTrue(lockedAt > 0);

        // Screen on behind the keyguard is still a lock: the check keeps running.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNotNull(BackgroundRunDetector.timer);
        // An unchanged lastTime shows that the keyguard-locked screen-on started no new check.
        assertEquals(lockedAt, BackgroundRunDetector.lastTime);

        broadcast(Intent.ACTION_USER_PRESENT);
        assertNull("the unlock ends the check", BackgroundRunDetector.timer);
    }

    @Test
    public void aSecondStartRegistersNothingAndOtherActionsAreIgnored() {
        y0_2 monitor = new y0_2((FriendApplication) context);
        // Two calls on one fresh object must still leave exactly one registered receiver that
        // targets it.
        monitor.i();
        monitor.i();
        int registrations = 0;
        // Counts only MultiplexBroadcastReceiver wrappers whose target is this very object, so
        // receivers the application registered for itself are not counted.
        for (ShadowApplication.Wrapper wrapper : shadowOf((android.app.Application) context).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof MultiplexBroadcastReceiver
                    && ((MultiplexBroadcastReceiver) wrapper.broadcastReceiver).getTarget() == monitor) {
                registrations++;
            }
        }
        assertEquals(1, registrations);
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen on with the keyguard unlocked and no screen-off before it starts no timer.
        assertNull("an unlocked screen-on with no lock before is no lock", BackgroundRunDetector.timer);
    }
}
