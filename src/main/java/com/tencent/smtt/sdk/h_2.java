package com.tencent.smtt.sdk;

/** The web-view SDK's install settings: a is its debug flag, n the listener told each install result. */
public final class h_2 {
    public static volatile boolean a;
    public static volatile InstallListener n;

    private h_2() {
    }

    public interface InstallListener {
        void P(int code);
    }
}
