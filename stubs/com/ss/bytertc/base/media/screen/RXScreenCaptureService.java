// Stand-in for the RTC SDK's screen-capture service (a vendor SDK with native code, not served):
// its static steps run with nothing to capture here.
package com.ss.bytertc.base.media.screen;

public final class RXScreenCaptureService {
    private static boolean capturing;

    private RXScreenCaptureService() {
    }

    /** Starts capturing. */
    public static void e() {
        capturing = true;
    }

    /** Stops capturing. */
    public static void b() {
        capturing = false;
    }

    /** Releases the service; capture stops too. */
    public static void a() {
        capturing = false;
    }

    public static boolean isCapturing() {
        return capturing;
    }
}
