package com.fluttercandies.photo_manager.core.utils;

/** The media store access before Android 10, or with legacy storage (absolute paths). */
public final class c_2 implements e {
    public static final c_2 b = new c_2();
}
