package com.google.android.datatransport.runtime.dagger.internal;

/** Provides an instance. */
public interface b_2<T> {
    T get();
}
