package com.bumptech.glide.load.engine.bitmap_recycle;

import java.util.ArrayList;

/** One bucket of a grouped linked map: its key, its values, and the ring links next and prev. */
public final class LinkedBucket {
    public final Object key;
    public ArrayList<Object> values;
    public LinkedBucket next;
    public LinkedBucket prev;

    public LinkedBucket(Object key) {
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
