// Stand-in for the RealX video SDK's frame types (vendor RTC engine with native code, served by no
// registry): an I420 buffer counts its holders and frees its planes at the last release.
package com.bytedance.realx.video;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoFrame {
    public static class I420Buffer {
        public final AtomicInteger refCount = new AtomicInteger(1);
        public java.nio.ByteBuffer data;

        public I420Buffer(java.nio.ByteBuffer data) {
            this.data = data;
        }

        public void release() {
            if (refCount.decrementAndGet() == 0) {
                data = null;
            }
        }
    }
}
