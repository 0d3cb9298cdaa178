package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

/** Thrown by the header reader when its stream ends. */
public final class DefaultImageHeaderParser$Reader$EndOfFileException extends IOException {
    public DefaultImageHeaderParser$Reader$EndOfFileException() {
        super("Unexpectedly reached end of a file");
    }
}
