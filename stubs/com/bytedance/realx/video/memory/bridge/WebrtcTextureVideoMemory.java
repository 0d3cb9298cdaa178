// Stand-in for the RealX video SDK's WebRTC texture memory (vendor RTC engine with native code,
// served by no registry): native video memory that b() frees once (released tells whether it was).
package com.bytedance.realx.video.memory.bridge;

public class WebrtcTextureVideoMemory {
    public volatile boolean released;

    public static void b(WebrtcTextureVideoMemory memory) {
        memory.released = true;
    }
}
