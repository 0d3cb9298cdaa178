/* Stand-in for ByteRTC's TextureView renderer (the RTC SDK needs its native engine): i binds it to a view, k runs a GL task and releases its waiter. */
package com.ss.bytertc.engine.mediaio;

import android.view.TextureView;

import java.util.concurrent.CountDownLatch;

public class TextureEglRenderer {
    public TextureView view;

    public static void i(TextureEglRenderer renderer, TextureView view) {
        renderer.view = view;
    }

    public static void k(Runnable task, CountDownLatch done) {
        task.run();
        done.countDown();
    }
}
