package com.bumptech.glide.load.resource.bitmap;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

/** Points a media extractor (initializeExtractor) or metadata retriever (initializeRetriever) at a data source. */
public interface MediaInitializer {
    void initializeExtractor(MediaExtractor extractor, Object dataSource) throws java.io.IOException;

    void initializeRetriever(MediaMetadataRetriever retriever, Object dataSource);
}
