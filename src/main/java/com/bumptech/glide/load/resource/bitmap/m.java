package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Told of a bitmap taken from or given back to the pool. */
public interface m {
    void b(Bitmap bitmap, BitmapPool pool);
}
