// Stand-in for the RealX video SDK's texture buffer (vendor RTC engine with native code, served by no
// registry): it counts its holders and runs its release action at the last release.
package com.bytedance.realx.video;

import java.util.concurrent.atomic.AtomicInteger;

public class TextureBufferImpl {
    public final AtomicInteger refCount = new AtomicInteger(1);
    private final Runnable releaseCallback;

    public TextureBufferImpl(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }

    /** The texture the buffer now holds (m kind 6). */
    public volatile int textureId;

    public static void b(TextureBufferImpl buffer, int textureId) {
        buffer.textureId = textureId;
    }
}
