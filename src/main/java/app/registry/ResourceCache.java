package app.registry;

import transcode.BasicTranscoder;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.b0_2;
import com.bumptech.glide.load.engine.j_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ResourceCache {
    /**
     * Starts with zero capacity.
     */
    public final ArrayMap cache = new ArrayMap(0);
    /**
     * Holds null until something is set.
     */
    public final AtomicReference reference = new AtomicReference();
    /**
     * A single static instance built only from Object.class and empty lists, shared by every
     * cache.
     */
    public static final b0_2 EMPTY_PATH = new b0_2(Object.class, Object.class, Object.class, Collections.singletonList(new j_2(Object.class, Object.class, Object.class, Collections.emptyList(), new BasicTranscoder(0), null)), null);
}
