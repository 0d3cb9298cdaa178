// Stand-in for the RealX video SDK's NativeTextureVideoMemory (vendor RTC engine with native code, served by no
// registry): native video memory that b() frees once (released tells whether it was).
package com.bytedance.realx.video.memory;

public class NativeTextureVideoMemory {
    public volatile boolean released;

    public static void b(NativeTextureVideoMemory memory) {
        memory.released = true;
    }
}
