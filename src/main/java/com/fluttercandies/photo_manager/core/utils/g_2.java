package com.fluttercandies.photo_manager.core.utils;

/** A video's width, height and duration (ms); each null when unknown. */
public final class g_2 {
    public final Integer a;
    public final Integer b;
    public final Integer c;

    public g_2(Integer width, Integer height, Integer duration) {
        this.a = width;
        this.b = height;
        this.c = duration;
    }
}
