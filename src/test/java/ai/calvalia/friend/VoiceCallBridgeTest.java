/*
 * Runs the app through DartSide and records the lines it emits; each to-dart line is a method call
 * sent to Dart on the app_bridge channel. Tests drive the app with broadcast steps, direct calls
 * on BackgroundRunDetector listeners or main-looper time, then compare the lines.
 */
package ai.calvalia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.background.BackgroundRunDetector;
import app.background.BackgroundRunListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's merged receiver and runnables as MainActivity and FriendApplication join them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallBridgeTest {
    private static final String CHANNEL = "ai.calvalia.friend/app_bridge";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Clears earlier output and adds a wait step, so calls posted asynchronously reach the list
     * before it is returned.
     */
    private List<String> step(String line) throws Exception {
        lines.clear();
        app.step(line);
        app.step("wait 100");
        return lines;
    }

    @Test
    public void voiceCallBroadcastStartsAndEndsTheCallInDart() throws Exception {
        // Only wakeData is forwarded: isPlaying picks start or end, reason is dropped, and without
        // wakeData the argument is null.
        assertEquals(List.of("to-dart " + CHANNEL + " handleVoiceCall {\"wakeData\":\"w1\"}"),
                step("broadcast ai.calvalia.friend.VOICE_CALL {\"isPlaying\": true, \"reason\": \"key\", \"wakeData\": \"w1\"}"));
        assertEquals(List.of("to-dart " + CHANNEL + " handleVoiceCall null"),
                step("broadcast ai.calvalia.friend.VOICE_CALL {\"isPlaying\": true}"));
        assertEquals(List.of("to-dart " + CHANNEL + " handleEndVoiceCall null"),
                step("broadcast ai.calvalia.friend.VOICE_CALL {\"isPlaying\": false}"));
        // No extras: not playing, so the call ends.
        assertEquals(List.of("to-dart " + CHANNEL + " handleEndVoiceCall null"),
                step("broadcast ai.calvalia.friend.VOICE_CALL {}"));
    }

    @Test
    public void backgroundRunResultReachesDart() throws Exception {
        lines.clear();
        // Every registered listener, the app's among them, gets false; contains rather than equals
        // tolerates output from other listeners.
        for (BackgroundRunListener listener : BackgroundRunDetector.callbacks) {
            listener.onResult(false);
        }
        app.step("wait 100");
        assertTrue(lines.toString(), lines.contains("to-dart " + CHANNEL + " onBackgroundRunStateChanged {\"state\":false}"));
    }

    @Test
    public void notificationListenerIsReboundEveryTenSeconds() {
        FriendApplication application = FriendApplication.instance;
        int before = rebinds();
        // Each ten-second window must add at least one rebind request, which proves the rebinding
        // repeats rather than firing once.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        int after = rebinds();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertTrue(after > before);
        assertTrue(rebinds() > after);
        assertTrue(application.handler != null);
    }

    private static int rebinds() {
        return org.robolectric.shadows.ShadowNotificationListenerService.getRebindRequestCount();
    }
}
