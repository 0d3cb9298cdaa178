package com.fluttercandies.photo_manager.core.utils;

/** The media store access of Android 10 and later (relative paths). */
public final class a_2 implements e {
    public static final a_2 b = new a_2();
}
