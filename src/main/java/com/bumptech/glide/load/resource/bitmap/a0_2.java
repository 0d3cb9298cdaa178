package com.bumptech.glide.load.resource.bitmap;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

/** Points a media extractor (h) or metadata retriever (j) at a data source. */
public interface a0_2 {
    void h(MediaExtractor extractor, Object dataSource) throws java.io.IOException;

    void j(MediaMetadataRetriever retriever, Object dataSource);
}
