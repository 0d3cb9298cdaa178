package com.bumptech.glide.load.engine;

import androidx.core.util.Pools;

import java.util.List;

/** Glide's load path: the decode paths from one data class to one transcoded class. */
public class b0_2<Data, ResourceType, Transcode> extends LoadPath<Data, ResourceType, Transcode> {
    public b0_2(Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
            List<DecodePath<Data, ResourceType, Transcode>> decodePaths, Pools.Pool<List<Throwable>> listPool) {
        super(dataClass, resourceClass, transcodeClass, decodePaths, listPool);
    }
}
