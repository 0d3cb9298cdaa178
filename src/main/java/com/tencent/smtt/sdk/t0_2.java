package com.tencent.smtt.sdk;

import app.camera2.MutableConfig;

/** The builder of the app's CameraX configuration; it writes into the option set it wraps. */
public final class t0_2 {
    public final MutableConfig config;

    public t0_2(MutableConfig config) {
        this.config = config;
    }

    /** The send-channel callback of the watch link, which carries no configuration. */
    public t0_2() {
        this(null);
    }
}
