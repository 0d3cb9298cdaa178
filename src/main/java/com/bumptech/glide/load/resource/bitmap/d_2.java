package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.d0_2;

/** A bitmap as a resource, with the pool it returns to. */
public final class d_2 implements d0_2<Bitmap> {
    private final Bitmap bitmap;
    public final BitmapPool pool;

    public d_2(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }
}
