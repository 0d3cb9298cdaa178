package androidx.camera.core.impl.utils;

import android.graphics.RectF;

/** Transform helpers: a is the normalized rectangle, -1 to 1 on each axis. */
public final class x_2 {
    public static final RectF a = new RectF(-1, -1, 1, 1);

    private x_2() {
    }
}
