// Stand-in for ByteRTC's video processor (vendor RTC engine with native code, not served): c() runs
// the processing task queued on it.
package com.ss.bytertc.engine.handler;

public class RTCVideoProcessor {
    public Runnable pending;

    public static void c(RTCVideoProcessor processor) {
        Runnable task = processor.pending;
        processor.pending = null;
        if (task != null) {
            task.run();
        }
    }
}
