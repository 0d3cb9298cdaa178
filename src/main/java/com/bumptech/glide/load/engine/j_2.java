package com.bumptech.glide.load.engine;

import androidx.core.util.Pools;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.List;

/** Glide's decode path: the decoders from a data class to a resource class and the transcoder after them. */
public class j_2<DataType, ResourceType, Transcode> extends DecodePath<DataType, ResourceType, Transcode> {
    public j_2(Class<DataType> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
            List<? extends ResourceDecoder<DataType, ResourceType>> decoders,
            ResourceTranscoder<ResourceType, Transcode> transcoder, Pools.Pool<List<Throwable>> listPool) {
        super(dataClass, resourceClass, transcodeClass, decoders, transcoder, listPool);
    }
}
