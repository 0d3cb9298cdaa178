package com.google.android.gms.internal.mlkit_vision_barcode;

/** A box in frame fractions: left, top, right, bottom. */
public final class eh_2 {
    public final float a;
    public final float b;
    public final float c;
    public final float d;

    public eh_2(float left, float top, float right, float bottom) {
        this.a = left;
        this.b = top;
        this.c = right;
        this.d = bottom;
    }
}
