// Stand-in for the ByteRTC Flutter plugin's RTCVideoManager: holds the one RTC engine.
package com.ss.bytertc.engine.flutter.base;

import com.ss.bytertc.engine.RTCVideo;

public final class RTCVideoManager {
    private static final RTCVideo RTC_VIDEO = new RTCVideo();

    private RTCVideoManager() {
    }

    public static RTCVideo getRTCVideo() {
        return RTC_VIDEO;
    }
}
