// Stand-in for the RTC SDK's video renderer (a vendor SDK with native code, not served): b() releases
// the shared render context, of which there is none here.
package com.ss.bytertc.engine.ui;

public final class VideoFrameRender {
    private VideoFrameRender() {
    }

    public static void b() {
    }
}
