package com.google.common.base;

/** The app's one-argument function. */
public interface g_2 {
    Object apply(Object input);
}
