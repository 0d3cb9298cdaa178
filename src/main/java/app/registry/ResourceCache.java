package app.registry;

import transcode.BasicTranscoder;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds an ArrayMap, an AtomicReference and a shared LoadPath built entirely from Object types.
 */
public final class ResourceCache {
    public final ArrayMap cache = new ArrayMap(0);
    public final AtomicReference reference = new AtomicReference();
    /**
     * Its single DecodePath has an empty decoder list and a BasicTranscoder.
     */
    public static final LoadPath EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new BasicTranscoder(0), null)), null);
}
