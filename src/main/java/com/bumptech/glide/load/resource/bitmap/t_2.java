package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/** Reads an image: q the orientation, r the type, h decodes. */
public interface t_2 {
    int q() throws IOException;

    ImageHeaderParser.ImageType r() throws IOException;

    Bitmap h(BitmapFactory.Options options) throws IOException;
}
