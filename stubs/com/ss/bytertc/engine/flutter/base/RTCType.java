// Stand-in for the ByteRTC Flutter plugin's RTCType converters: channel maps to SDK values.
package com.ss.bytertc.engine.flutter.base;

import com.ss.bytertc.engine.utils.AudioFrame;
import java.util.List;

public final class RTCType {
    private RTCType() {
    }

    /** An audio frame from {buffer, samples, sampleRate, channel}; null without a buffer. */
    public static AudioFrame toAudioFrame(RTCTypeBox box) {
        if (box == null) {
            return null;
        }
        Object buffer = box.opt("buffer");
        byte[] bytes;
        if (buffer instanceof byte[]) {
            bytes = (byte[]) buffer;
        } else if (buffer instanceof List) {
            List<?> list = (List<?>) buffer;
            bytes = new byte[list.size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = ((Number) list.get(i)).byteValue();
        } else {
            return null;
        }
        return new AudioFrame(bytes, box.optInt("samples"), box.optInt("sampleRate"), box.optInt("channel"));
    }
}
