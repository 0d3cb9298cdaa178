package com.bumptech.glide.load.engine.bitmap_recycle;

/** A pool key; a() hands it back to its key pool once it is no longer needed. */
public interface g_2 {
    void a();
}
