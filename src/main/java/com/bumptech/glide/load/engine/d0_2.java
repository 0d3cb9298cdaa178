package com.bumptech.glide.load.engine;

/** A loaded resource: get() the value it holds. */
public interface d0_2<Z> {
    Z get();
}
