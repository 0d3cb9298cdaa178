package com.bumptech.glide.load.engine;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to an active resource, enqueued once the resource is collected. */
public class ActiveResourceReference extends WeakReference<Object> {
    public final Object key;

    public ActiveResourceReference(Object key, Object resource, ReferenceQueue<Object> queue) {
        super(resource, queue);
        this.key = key;
    }
}
