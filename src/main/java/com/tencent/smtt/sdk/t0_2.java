package com.tencent.smtt.sdk;

import app.bluetooth.BlueManager;
import app.camera2.MutableConfig;
import app.measure.callback.ResultCallback;

import com.lormeza.syncservice.protocol.packet.Datagram;

/**
 * The builder of the app's CameraX configuration; it writes into the option set it wraps. As the
 * watch link's send-channel callback it hands each datagram to the BLE link (the resend of
 * TaskDispatcher.retryTask calls it the same way).
 */
public final class t0_2 implements ResultCallback {
    public final MutableConfig config;

    public t0_2(MutableConfig config) {
        this.config = config;
    }

    /** The send-channel callback of the watch link, which carries no configuration. */
    public t0_2() {
        this(null);
    }

    @Override
    public void onResult(Object datagram) {
        BlueManager.enqueueDatagram((Datagram) datagram);
    }
}
