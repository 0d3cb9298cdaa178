package androidx.camera.core;

import android.view.Surface;

/** The outcome of a surface request: a its code, b the surface that was used. */
public class q2_2 {
    public final int a;
    public final Surface b;

    public q2_2(int code, Surface surface) {
        this.a = code;
        this.b = surface;
    }
}
