/*
 * Event channel for the scanner. The constructor creates the channel and registers this object as
 * its stream handler. The sink stored in onListen is later used by the runnable posted from
 * a(map).
 */
package dev.renravex.mobile_scanner;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public final class a_2 implements EventChannel.StreamHandler {

    public final EventChannel b;
    /**
     * Set in onListen and cleared in onCancel, so it is null before anyone listens and after they
     * cancel.
     */
    public EventChannel.EventSink a;

    public a_2(BinaryMessenger messenger) {
        b = new EventChannel(messenger, "dev.renravex.mobile_scanner/scanner/event");
        b.setStreamHandler(this);
    }

    // Delivers the event map on the main thread
    public final void a(Map map) {
        new Handler(Looper.getMainLooper()).post(new com.bytedance.realx.video.c_2(this, map, 17));
    }

    @Override
    public final void onCancel(Object arguments) {
        a = null;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) { a = events; }

}
