/* Stand-in for ByteRTC's SurfaceView renderer (the RTC SDK needs its native engine): i(r, view) binds it to the view. */
package com.ss.bytertc.engine.mediaio;

import android.view.SurfaceView;

public class SurfaceEglRender {
    public SurfaceView view;

    public static void i(SurfaceEglRender render, SurfaceView view) {
        render.view = view;
    }
}
