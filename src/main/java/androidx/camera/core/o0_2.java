/*
 * Base for images that wrap another image: every accessor and close forward to b, so a subclass
 * overrides only what it changes, as i2_2 does with x to supply its own info.
 */
package androidx.camera.core;

import android.media.Image;

/** An image that forwards to the image it wraps (b); close closes that image. */
public abstract class o0_2 implements s1_2 {
    public final s1_2 b;

    protected o0_2(s1_2 image) {
        this.b = image;
    }

    @Override
    public int getWidth() {
        return b.getWidth();
    }

    @Override
    public int getHeight() {
        return b.getHeight();
    }

    @Override
    public ImageProxy.PlaneProxy[] q() {
        return b.q();
    }

    @Override
    public int getFormat() {
        return b.getFormat();
    }

    @Override
    public Object x() {
        return b.x();
    }

    @Override
    public Image m() {
        return b.m();
    }

    /**
     * Closing the wrapper also closes b.
     */
    @Override
    public void close() {
        b.close();
    }
}
