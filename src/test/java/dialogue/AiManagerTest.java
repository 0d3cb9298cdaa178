package dialogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.voice.VoiceFormatBean;
import com.tencent.smtt.sdk.OwnerHandler;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The AI voice dialogue: its chunk size, the voice and dialogue timeouts on its own looper, and a retry. */
@RunWith(RobolectricTestRunner.class)
public class AiManagerTest {
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AI_AiManager")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void aDialogueCollectsVoiceTimesOutAndARetryQueuesItsAudioAgain() {
        AiManager manager = new AiManager(RuntimeEnvironment.getApplication());
        VoiceFormatBean format = new VoiceFormatBean(new byte[9]);
        format.bitRate = 16000;
        format.dataFrame = 20;
        manager.setAudioFormat(format);
        manager.getIntervalCounter().set(100);
        manager.startDialogue(false);

        // 16 kbit/s in 20 ms frames is 40 bytes a frame; a 100 ms interval sends 5 frames, 200 bytes.
        assertEquals(200, manager.getByteQueue().workerCount);
        OwnerHandler handler = manager.getHandler();
        assertTrue(handler.hasMessages(200));
        assertTrue(handler.hasMessages(201));

        // Voice arrives: no voice timeout any more, only the dialogue's.
        manager.addData(new byte[] {1, 2, 3});
        assertFalse(handler.hasMessages(200));
        assertTrue(handler.hasMessages(201));
        assertEquals(3, ((ByteArrayOutputStream) manager.getAudioBuffer().value).size());

        Looper looper = handler.getLooper();
        shadowOf(looper).idleFor(Duration.ofSeconds(15));
        assertTrue(logged("dialogue timeout"));
        assertFalse(manager.isDialogProcess());
        assertFalse(manager.getDialogueStarted());

        // A retry keeps the audio and queues it again.
        manager.startDialogue(true);
        shadowOf(looper).idle();
        assertTrue(logged("retry, audio size:3"));
        assertTrue(manager.isDialogProcess());
    }

    @Test
    public void anIntervalShorterThanAFrameSchedulesNoSender() {
        AiManager manager = new AiManager(RuntimeEnvironment.getApplication());
        VoiceFormatBean format = new VoiceFormatBean(new byte[9]);
        format.bitRate = 16000;
        format.dataFrame = 20;
        manager.setAudioFormat(format);
        manager.getIntervalCounter().set(10);
        manager.startDialogue(false);
        assertEquals(0, manager.getByteQueue().workerCount);
        assertNull(manager.getByteQueue().idle);
    }
}
