// Stand-in for the ByteRTC SDK's VideoFrame: its buffer is freed once, at the first release.
package com.ss.bytertc.engine.video;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoFrame {
    private final AtomicBoolean released = new AtomicBoolean(false);

    public void release() {
        if (released.compareAndSet(false, true)) {
            freeBuffer();
        }
    }

    /** Called once, at the first release. */
    protected void freeBuffer() {
    }

    /** Releases the frame, as the SDK's posted release task does. */
    public static void a(VideoFrame frame) {
        frame.release();
    }
}
