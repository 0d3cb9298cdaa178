// Stand-in for the ByteRTC engine (vendor SDK with native code). It sends and plays nothing: it
// keeps the audio source and render types and the external audio frames pushed to it.
// Return codes: 0 done, -1 refused in the current state, -2 invalid parameter.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.AudioRenderType;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.utils.AudioFrame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RTCVideo {
    public final List<AudioFrame> pushedAudioFrames = new CopyOnWriteArrayList<>();
    private volatile AudioRenderType renderType = AudioRenderType.AUDIO_RENDER_TYPE_INTERNAL;
    private volatile AudioSourceType sourceType = AudioSourceType.AUDIO_SOURCE_TYPE_INTERNAL;

    public int setAudioRenderType(AudioRenderType type) {
        if (type == null) return -2;
        renderType = type;
        return 0;
    }

    public int setAudioSourceType(AudioSourceType type) {
        if (type == null) return -2;
        sourceType = type;
        return 0;
    }

    /** Accepted only while the audio source is external. */
    public int pushExternalAudioFrame(AudioFrame frame) {
        if (frame == null) return -2;
        if (sourceType != AudioSourceType.AUDIO_SOURCE_TYPE_EXTERNAL) return -1;
        pushedAudioFrames.add(frame);
        return 0;
    }
}
