package com.google.common.util.concurrent;

/** A future that listeners can be added to (the camera's release and config futures). */
public interface f<V> extends ListenableFuture<V> {
}
