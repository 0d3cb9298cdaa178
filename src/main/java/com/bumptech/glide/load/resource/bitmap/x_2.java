package com.bumptech.glide.load.resource.bitmap;

import android.graphics.drawable.Drawable;

/** A decoded drawable resource; kind 2 is an animated image. */
public final class x_2 {
    public final Drawable drawable;
    public final int kind;

    public x_2(Drawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }
}
