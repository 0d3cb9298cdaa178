// Stand-in for the RealX video SDK's EGL renderer (vendor RTC engine with native code, served by no
// registry): it keeps the frames posted to it; a() renders (drops) the pending one.
package com.bytedance.realx.video;

public class EglRenderer {
    public Object pendingFrame;
    public int renderedFrames;

    public static void a(EglRenderer renderer) {
        if (renderer.pendingFrame != null) {
            renderer.pendingFrame = null;
            renderer.renderedFrames++;
        }
    }
}
