package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

/** The app's bitmap pool: b and g hand out bitmaps, c takes one back, d trims, e clears. */
public interface a_2 {
    Bitmap b(int width, int height, Bitmap.Config config);

    void e();

    void c(Bitmap bitmap);

    void d(int level);

    Bitmap g(int width, int height, Bitmap.Config config);
}
