package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

/** The image header parser's reader: f() one byte, c() a big-endian 16-bit value, e(n, buf) reads, skip(n). */
public interface h_2 {
    short f() throws IOException;

    int c() throws IOException;

    int e(int length, byte[] bytes) throws IOException;

    long skip(long byteCount) throws IOException;
}
