/*
 * Sends method calls on the plugin's channel through DartSide, which prints each reply as a text
 * line. The calls check the audio render and source types, external audio frame pushes into the
 * shared engine object, argument errors and unknown methods. A last test runs two d_2 tasks on one
 * frame and checks that the plugin is registered on the activity's engine.
 */
package com.ss.bytertc.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import com.ss.bytertc.engine.flutter.base.RTCVideoManager;
import com.ss.bytertc.engine.utils.d_2;
import com.ss.bytertc.engine.video.VideoFrame;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RTCVideoExtendPluginTest {
    private static final String CHANNEL = "com.bytedance.ve_rtc_video_extend";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Each call must print exactly one line. The reply prefix of channel and method is cut off, so
     * a line ending in setAudioRenderType success 0 returns success 0.
     */
    private String call(String method, String json) throws Exception {
        lines.clear();
        app.call(CHANNEL, method, json);
        assertEquals(lines.toString(), 1, lines.size());
        return lines.get(0).substring(("reply " + CHANNEL + " " + method + " ").length());
    }

    @Test
    public void setsTypesAndPushesExternalFramesToTheEngine() throws Exception {
        // The engine object is shared, so its recorded frames are cleared before they are counted.
        RTCVideoManager.getRTCVideo().pushedAudioFrames.clear();
        String frame = "{\"audioFrame\":{\"buffer\":[1,2,3,4],\"samples\":2,\"sampleRate\":16000,\"channel\":1}}";
        assertEquals("success 0", call("setAudioRenderType", "{\"type\":0}"));
        // Type 9 is answered with -2 as a success value rather than as a channel error.
        assertEquals("success -2", call("setAudioRenderType", "{\"type\":9}"));
        assertEquals("success 0", call("setAudioSourceType", "{\"type\":1}"));
        // While the source type is 1, a push is refused with -1. After switching to 0, the same
        // frame is accepted and recorded with its 16000 Hz rate.
        assertEquals("success -1", call("pushExternalAudioFrame", frame));
        assertEquals("success 0", call("setAudioSourceType", "{\"type\":0}"));
        assertEquals("success 0", call("pushExternalAudioFrame", frame));
        assertEquals(1, RTCVideoManager.getRTCVideo().pushedAudioFrames.size());
        assertEquals(16000, RTCVideoManager.getRTCVideo().pushedAudioFrames.get(0).sampleRate);
    }

    @Test
    public void rejectsAFrameMapWithoutBuffer() throws Exception {
        assertEquals("error INVALID_ARGUMENT Failed to parse AudioFrame", call("pushExternalAudioFrame", "{\"audioFrame\":{\"samples\":2}}"));
        assertEquals("error INVALID_ARGUMENT Failed to parse AudioFrame", call("pushExternalAudioFrame", "{}"));
        assertEquals("notImplemented", call("startAudioCapture", "null"));
    }

    @Test
    public void frameReleaseTaskFreesTheFrameOnce() {
        int[] freed = new int[1];
        VideoFrame frame = new VideoFrame() {
            @Override
            protected void freeBuffer() {
                freed[0]++;
            }
        };
        // Kinds 0 and 1 run on the same frame free its buffer once between them.
        new d_2(frame, 0).run();
        new d_2(frame, 1).run();
        assertEquals(1, freed[0]);
        assertTrue(app.activity.getFlutterEngine().getPlugins().has(com.ss.bytertc.engine.flutter.video.RTCVideoExtendPlugin.class));
    }
}
