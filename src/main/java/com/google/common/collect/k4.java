package com.google.common.collect;

/** A lookup table. */
public interface k4 {
    Object get(Object key);
}
