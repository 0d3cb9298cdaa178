package com.bumptech.glide.load.resource.bitmap;

import androidx.compose.foundation.lazy.grid.l_2;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** A buffered stream whose buffer comes from a pool; b() releases it. */
public final class u_2 extends BufferedInputStream {
    public final l_2 a;

    public u_2(InputStream in, l_2 pool) {
        super(in, 65536);
        this.a = pool;
    }

    public void b() {
        a.b(buf);
    }
}
