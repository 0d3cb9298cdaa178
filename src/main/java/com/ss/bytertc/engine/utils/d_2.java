/*
 * Defers one of two actions on a single VideoFrame: selector 0 calls release() on the frame, and
 * any other selector passes the frame to the static VideoFrame.a.
 */
package com.ss.bytertc.engine.utils;

import com.ss.bytertc.engine.video.VideoFrame;

public final class d_2 implements Runnable {
    public final int a;
    public final VideoFrame b;

    public d_2(VideoFrame videoFrame, int i) {
        this.a = i;
        this.b = videoFrame;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                this.b.release();
                return;
            default:
                VideoFrame.a(this.b);
                return;
        }
    }
}
