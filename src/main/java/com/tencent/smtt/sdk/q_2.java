package com.tencent.smtt.sdk;

/** The web-view SDK's state: i is set while its core is being installed. */
public final class q_2 {
    public static volatile boolean i;

    private q_2() {
    }
}
