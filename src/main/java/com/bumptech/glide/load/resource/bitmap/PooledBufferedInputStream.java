package com.bumptech.glide.load.resource.bitmap;

import androidx.compose.foundation.lazy.grid.l_2;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** A buffered stream whose buffer comes from a pool; release() gives it back. */
public final class PooledBufferedInputStream extends BufferedInputStream {
    public final l_2 pool;

    public PooledBufferedInputStream(InputStream in, l_2 pool) {
        super(in, 65536);
        this.pool = pool;
    }

    public void release() {
        pool.b(buf);
    }
}
