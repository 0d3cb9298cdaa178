package com.google.android.gms.internal.mlkit_vision_common;

import java.nio.ByteBuffer;

/** The emoji metadata of a font file: c(buffer) reads it from the mapped font. */
public final class n6_2 {
    public final ByteBuffer data;

    private n6_2(ByteBuffer data) {
        this.data = data;
    }

    public static n6_2 c(ByteBuffer buffer) {
        return new n6_2(buffer.duplicate());
    }
}
