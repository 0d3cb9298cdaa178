package com.bytedance.realx.video;

import java.util.HashMap;
import java.util.Map;

/**
 * Main-thread work of the scanner: kind 17 sends the event map (b) on the event handler's sink
 * (a, a mobile_scanner a_2) if Dart listens; kind 19 sends the new orientation (b) of the
 * orientation listener (a, a mobile_scanner d_2) as an "orientation" event.
 */
public final class c_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int c;

    public c_2(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.c = kind;
    }

    @Override
    public void run() {
        switch (c) {
            case 17: {
                dev.renravex.mobile_scanner.a_2 handler = (dev.renravex.mobile_scanner.a_2) a;
                if (handler.a != null) {
                    handler.a.success(b);
                }
                return;
            }
            default: {
                dev.renravex.mobile_scanner.d_2 listener = (dev.renravex.mobile_scanner.d_2) a;
                Map<String, Object> event = new HashMap<>();
                event.put("name", "orientation");
                event.put("data", ((Enum<?>) b).name());
                listener.handler.a(event);
            }
        }
    }
}
