// Stand-in for ByteRTC's NativeBufferVideoFrame (vendor RTC engine with native code, not served): a video frame
// whose native buffer b() frees once (released tells whether it was).
package com.ss.bytertc.engine.video.impl;

public class NativeBufferVideoFrame {
    public volatile boolean released;

    public static void b(NativeBufferVideoFrame frame) {
        frame.released = true;
    }
}
