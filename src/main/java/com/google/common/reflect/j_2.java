package com.google.common.reflect;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The app's draw context: A() is the size (width float bits high, height low), I(size) sets it,
 * t() is the transform that draws through it. As a Runnable (kind 14) it stores an analytics event
 * for its backend.
 */
public class j_2 implements Runnable {
    private long size;
    /** The last video frame handed over (deliverFrame) and the asset it came from. */
    public android.graphics.Bitmap frame;
    public String frameSource;
    private final Transform transform = new Transform();
    private final Object a, b, c;
    private final int kind;

    public j_2() {
        this(null, null, null, 0);
    }

    public j_2(Object scheduler, Object context, Object event, int kind) {
        this.a = scheduler;
        this.b = context;
        this.c = event;
        this.kind = kind;
    }

    /** Takes a login page's background video frame. */
    public void deliverFrame(android.graphics.Bitmap bitmap, String source) {
        this.frame = bitmap;
        this.frameSource = source;
    }

    @Override
    public void run() {
        ((scheduling.EventScheduler) a).persist((transport.EventContext) b, (transport.TransportEvent) c);
    }

    public long A() {
        return size;
    }

    public void I(long size) {
        this.size = size;
    }

    public Transform t() {
        return transform;
    }

    /** h = translate, p = rotate, b = scale, g = clip to a rectangle. */
    public static final class Transform {
        public final Matrix matrix = new Matrix();
        public RectF clip;
        public int clipOp;

        public void h(float dx, float dy) {
            matrix.preTranslate(dx, dy);
        }

        public void p(float degrees) {
            matrix.preRotate(degrees);
        }

        public void b(float sx, float sy) {
            matrix.preScale(sx, sy);
        }

        public void g(float left, float top, float right, float bottom, int clipOp) {
            clip = new RectF(left, top, right, bottom);
            this.clipOp = clipOp;
        }
    }
}
