/*
 * Stand-in for the camera server of ByteDance's TTVE camera SDK (a vendor SDK with native code,
 * not served). b0 takes new camera settings; the stand-in keeps the last ones it was given. N (focus),
 * V (a settings change), P (a window query) and E (parameters) succeed on it with nothing to drive;
 * p gives the settings in force.
 */
package com.ss.android.ttvecamera;

public class TECameraServer {
    public r_2 settings;

    public void b0(r_2 settings) {
        this.settings = settings;
    }

    public int N(r_2 request, k0_2 focus) {
        settings = request;
        return 0;
    }

    public void V(r_2 request, g0 change) {
        settings = request;
    }

    public int P(r_2 request, Object query) {
        settings = request;
        return 0;
    }

    public void E(r_2 request, Object parameters) {
        settings = request;
    }

    public static r_2 p(TECameraServer server) {
        return server.settings;
    }
}
