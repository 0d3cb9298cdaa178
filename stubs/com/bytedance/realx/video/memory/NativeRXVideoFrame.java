// Stand-in for the RealX video SDK's NativeRXVideoFrame (vendor RTC engine with native code, served by no
// registry): native video memory that a() frees once (released tells whether it was).
package com.bytedance.realx.video.memory;

public class NativeRXVideoFrame {
    public volatile boolean released;

    public static void a(NativeRXVideoFrame memory) {
        memory.released = true;
    }
}
