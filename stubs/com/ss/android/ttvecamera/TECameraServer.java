/*
 * Stand-in for the camera server of ByteDance's TTVE camera SDK (a vendor SDK with native code,
 * not served). b0 takes new camera settings; the stand-in keeps the last ones it was given.
 */
package com.ss.android.ttvecamera;

public class TECameraServer {
    public r_2 settings;

    public void b0(r_2 settings) {
        this.settings = settings;
    }
}
