package com.bumptech.glide.load.engine.bitmap_recycle;

import java.util.ArrayList;

/** One bucket of a grouped linked map: key a, values b, and the ring links c and d. */
public final class LinkedBucket {
    public final Object a;
    public ArrayList<Object> b;
    public LinkedBucket c;
    public LinkedBucket d;

    public LinkedBucket(Object key) {
        this.a = key;
        this.c = this;
        this.d = this;
    }
}
