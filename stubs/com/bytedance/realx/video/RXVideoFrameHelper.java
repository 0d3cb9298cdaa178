// Stand-in for the RealX video SDK's frame helper (vendor RTC engine with native code, served by no
// registry): a() releases the frame it converted last.
package com.bytedance.realx.video;

public class RXVideoFrameHelper {
    public VideoFrame.I420Buffer lastBuffer;

    public static void a(RXVideoFrameHelper helper) {
        VideoFrame.I420Buffer buffer = helper.lastBuffer;
        helper.lastBuffer = null;
        if (buffer != null) {
            buffer.release();
        }
    }
}
