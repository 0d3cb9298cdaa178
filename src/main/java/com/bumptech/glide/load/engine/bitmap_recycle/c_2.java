package com.bumptech.glide.load.engine.bitmap_recycle;

import java.util.ArrayList;

/** One bucket of a grouped linked map: key a, values b, and the ring links c and d. */
public final class c_2 {
    public final Object a;
    public ArrayList<Object> b;
    public c_2 c;
    public c_2 d;

    public c_2(Object key) {
        this.a = key;
        this.c = this;
        this.d = this;
    }
}
