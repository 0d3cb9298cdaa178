package com.bumptech.glide.load.engine.bitmap_recycle;

/** A pool key; offer() hands it back to its key pool once it is no longer needed. */
public interface PooledKey {
    void offer();
}
