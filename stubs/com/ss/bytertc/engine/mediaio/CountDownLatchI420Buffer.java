/* Stand-in for ByteRTC's I420 frame buffer (the RTC SDK needs its native engine): a(buffer, r) runs r, then releases the buffer's waiter. */
package com.ss.bytertc.engine.mediaio;

import java.util.concurrent.CountDownLatch;

public class CountDownLatchI420Buffer {
    public final CountDownLatch latch = new CountDownLatch(1);

    public static void a(CountDownLatchI420Buffer buffer, Runnable release) {
        release.run();
        buffer.latch.countDown();
    }
}
