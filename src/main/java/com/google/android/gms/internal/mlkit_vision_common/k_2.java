package com.google.android.gms.internal.mlkit_vision_common;

import androidx.camera.core.ImageReaderProxys;
import androidx.camera.core.impl.ImageReaderProxy;

/** Image readers: a makes one of its own (width, height, format, maxImages), as the served ImageReaderProxys does. */
public final class k_2 {
    private k_2() {
    }

    public static ImageReaderProxy a(int width, int height, int format, int maxImages) {
        return ImageReaderProxys.createIsolatedReader(width, height, format, maxImages);
    }
}
