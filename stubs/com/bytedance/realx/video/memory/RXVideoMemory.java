// Stand-in for the RealX video SDK's RXVideoMemory (vendor RTC engine with native code, served by no
// registry): native video memory that a() frees once (released tells whether it was).
package com.bytedance.realx.video.memory;

public class RXVideoMemory {
    public volatile boolean released;

    public static void a(RXVideoMemory memory) {
        memory.released = true;
    }
}
