package com.google.android.gms.internal.mlkit_vision_barcode;

import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The scanner's auto-zoom: it hears of the box of each unrecognized barcode, tagged with the frame
 * counter (b). c is its lock, q its state (2 zoomed), b set while a zoom runs, n the pending reset,
 * j the zoom ratio, a its options (h the idle time after which the zoom resets); a() is the time
 * since the last zoom, c(ratio, reason, extra) sets the ratio; s logs.
 */
public abstract class hh_2 {
    public final Object c = new Object();
    public int q;
    public final AtomicBoolean b = new AtomicBoolean();
    public Future<?> n;
    public float j = 1.0f;
    public final Options a = new Options();
    public long lastZoomAt = System.currentTimeMillis();

    public abstract void b(int frameIndex, eh_2 box);

    public float a() {
        return System.currentTimeMillis() - lastZoomAt;
    }

    public void c(float ratio, zzrc reason, Object extra) {
        j = ratio;
        lastZoomAt = System.currentTimeMillis();
        s.b("zoom " + ratio + " (" + reason + ")");
    }

    public static class Options {
        public float h = 8000f;
    }

    public static final class s {
        private s() {
        }

        public static void b(String message) {
            Log.d("AutoZoom", message);
        }
    }
}
