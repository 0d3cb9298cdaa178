package androidx.camera.camera2.internal;

import android.util.Log;

import java.util.ArrayList;

import camera.DeferrableSurface;

/** A capture session: its lock (p), its surfaces (q) and whether it is open (l). */
public class h3_2 {
    public final Object p = new Object();
    public ArrayList<DeferrableSurface> q;
    public boolean opened;

    public boolean l() {
        return opened;
    }

    public void k(String message) {
        Log.d("CaptureSession", message);
    }
}
