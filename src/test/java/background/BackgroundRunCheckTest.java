/*
 * Drives BackgroundRunDetector through ScreenStateHandler events. A locked event starts the timer,
 * and the unlocked event compares the counted ticks with the locked time. It then reports true or
 * false to every registered listener, cancels the timer and clears lastTime. The detector's fields
 * are static, so they are cleared before and after each test, and the listener is removed.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ai.calvalia.friend.ScreenStateHandler;
import app.background.BackgroundRunDetector;
import app.background.BackgroundRunListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import screenstate.ScreenStateEvent;

/** The background-run check: a lock starts the minute ticks, the unlock compares them with the time locked. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRunCheckTest {
    private final List<Boolean> results = new ArrayList<>();
    private final BackgroundRunListener listener = results::add;
    private final ScreenStateHandler check = new ScreenStateHandler();

    @Before
    @After
    public void reset() {
        BackgroundRunDetector.callbacks.remove(listener);
        if (BackgroundRunDetector.timer != null) BackgroundRunDetector.timer.cancel();
        BackgroundRunDetector.timer = null;
        BackgroundRunDetector.lastTime = 0L;
        BackgroundRunDetector.beatCount = 0;
    }

    /** Locks, lets the given ticks "happen" over 5.5 minutes, unlocks. */
    private void lockedFor330s(int ticks) {
        check.onScreenStateChanged(new ScreenStateEvent("off", "locked", 0L));
        assertNotNull(BackgroundRunDetector.timer);
        // Moves the lock time back 330 s (5.5 minutes) and sets the tick count directly instead of
        // waiting for real ticks.
        BackgroundRunDetector.lastTime = System.currentTimeMillis() - 330_000L;
        BackgroundRunDetector.beatCount = ticks;
        check.onScreenStateChanged(new ScreenStateEvent("on", "unlocked", 0L));
    }

    @Test
    public void unlockTellsWhetherTheAppRanWhileLocked() {
        BackgroundRunDetector.callbacks.add(listener);
        lockedFor330s(4);
        // The unlock stops and clears the timer.
        assertNull(BackgroundRunDetector.timer);
        lockedFor330s(3);
        // Over 5.5 minutes, 4 ticks count as having run and 3 do not.
        assertEquals(List.of(true, false), results);
        assertEquals(0L, BackgroundRunDetector.lastTime);
    }

    @Test
    public void unlockWithoutLockOrShortLockTellsNothing() {
        BackgroundRunDetector.callbacks.add(listener);
        // An unlock with no lock before it reports nothing, and so does a lock followed at once by
        // an unlock.
        check.onScreenStateChanged(new ScreenStateEvent("on", "unlocked", 0L));
        check.onScreenStateChanged(new ScreenStateEvent("off", "locked", 0L));
        check.onScreenStateChanged(new ScreenStateEvent("on", "unlocked", 0L));
        assertEquals(List.of(), results);
    }
}
