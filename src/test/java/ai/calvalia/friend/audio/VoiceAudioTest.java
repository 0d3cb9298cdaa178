/*
 * Drives the app through DartSide step strings (grant, service, listen, call, broadcast, headset)
 * and compares the lines DartSide records with the expected replies, events and service states.
 * The tests cover three things. The microphone service runs in the foreground only when both
 * permissions are granted. SCO is started for a call only with a headset, and its state broadcasts
 * are forwarded as events on the SCO channel. The voice notification channel is created at start,
 * and one that already exists is left as it is.
 */
package ai.calvalia.friend.audio;

import static org.junit.Assert.assertEquals;

import ai.calvalia.friend.DartSide;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import app.background.BackgroundVoiceChannels;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice audio from the start: the microphone service, SCO for a voice call, the voice-call channel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAudioTest {
    /**
     * Component name of the microphone service, the target of every service step below.
     */
    private static final String MIC = "ai.calvalia.friend.background.AudioBackgroundService";
    private static final String BRIDGE = "ai.calvalia.friend/app_bridge";
    private static final String SCO = "ai.calvalia.friend/sco_state";
    /**
     * Every line DartSide reports is appended here through the method reference.
     */
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Clears the recorded lines, then runs the steps in order. It returns the live list, not a
     * copy, so the next call also empties any list an earlier call returned.
     */
    private List<String> step(String... steps) throws Exception {
        lines.clear();
        for (String step : steps) app.step(step);
        return lines;
    }

    /**
     * Builds a broadcast step whose JSON extras carry one SCO state. For example,
     * scoState(AudioManager.SCO_AUDIO_STATE_CONNECTED) gives: broadcast, the
     * ACTION_SCO_AUDIO_STATE_UPDATED action, then {"<EXTRA_SCO_AUDIO_STATE>": 1}.
     */
    private static String scoState(int state) {
        return "broadcast " + AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED + " {\"" + AudioManager.EXTRA_SCO_AUDIO_STATE + "\": " + state + "}";
    }

    @Test
    public void microphoneServiceStartsInTheForegroundAndStops() throws Exception {
        // Start and resume each produce the same foreground line with notification id 1001, and
        // stop produces one stopped line.
        assertEquals(List.of("service " + MIC + " foreground 1001 AI服务运行中", "service " + MIC + " foreground 1001 AI服务运行中",
                        "service " + MIC + " stopped"),
                step("grant android.permission.RECORD_AUDIO android.permission.FOREGROUND_SERVICE_MICROPHONE",
                        "service " + MIC + " {\"command\": \"start\"}", "service " + MIC + " {\"command\": \"resume\"}",
                        "service " + MIC + " {\"command\": \"stop\"}"));
        // The notification posted for the foreground start is read back to check which channel it
        // used.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("calvalia_ai_service_channel", notifications.getActiveNotifications()[0].getNotification().getChannelId());
    }

    @Test
    public void microphoneServiceStopsItselfWithoutThePermissions() throws Exception {
        // With RECORD_AUDIO alone, FOREGROUND_SERVICE_MICROPHONE is missing, so a start command
        // gives only the stopped line and never a foreground line.
        assertEquals(List.of("service " + MIC + " stopped"),
                step("grant android.permission.RECORD_AUDIO", "service " + MIC + " {\"command\": \"start\"}"));
    }

    @Test
    public void scoIsRoutedForACallAndItsStatesReachDart() throws Exception {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The event channel is listened to, the permission is granted and a headset is present
        // before the call. CONNECTING produces no event, and CONNECTED is reported as 1.
        assertEquals(List.of("reply " + BRIDGE + " startScoForCall success true", "event " + SCO + " success 1"),
                step("listen " + SCO, "grant android.permission.BLUETOOTH_CONNECT", "headset LT-Buds-2",
                        "call " + BRIDGE + " startScoForCall null", scoState(AudioManager.SCO_AUDIO_STATE_CONNECTING),
                        scoState(AudioManager.SCO_AUDIO_STATE_CONNECTED)));
        // A started SCO call leaves the audio manager in communication mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        // A disconnect that ends a requested SCO link is reported; the stop clears the route.
        assertEquals(List.of("event " + SCO + " success 0", "reply " + BRIDGE + " stopScoForCall success true"),
                step(scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED), "call " + BRIDGE + " stopScoForCall null"));
        // After the stop, the mode is back to normal and no communication device is set.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(null, audio.getCommunicationDevice());
    }

    @Test
    public void scoIsNotStartedWithoutAHeadsetAndStrayDisconnectsAreDropped() throws Exception {
        // Without a headset the start replies false. Neither the DISCONNECTED state nor a
        // broadcast with no state extra produces an event, because no link was requested.
        assertEquals(List.of("reply " + BRIDGE + " startScoForCall success false"),
                step("listen " + SCO, "grant android.permission.BLUETOOTH_CONNECT", "call " + BRIDGE + " startScoForCall null",
                        scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED), "broadcast " + AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED + " {}"));
        // A refused start leaves the audio mode unchanged.
        assertEquals(AudioManager.MODE_NORMAL, RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).getMode());
    }

    @Test
    public void voiceChannelIsMadeAtStartAndAnExistingOneKept() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The channel exists before this test creates anything, so it was made while the
        // application started.
        NotificationChannel made = notifications.getNotificationChannel("voice_call_channel");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, made.getImportance());
        notifications.deleteNotificationChannel("voice_call_channel");
        notifications.createNotificationChannel(new NotificationChannel("voice_call_channel", "mine", NotificationManager.IMPORTANCE_LOW));
        // Creating a channel that already exists would update its name. The name stays "mine", so
        // createVoiceChannel keeps a channel that is already there.
        BackgroundVoiceChannels.createVoiceChannel(context);
        assertEquals("mine", notifications.getNotificationChannel("voice_call_channel").getName());
    }
}
