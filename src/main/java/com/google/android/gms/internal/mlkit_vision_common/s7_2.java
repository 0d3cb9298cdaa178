package com.google.android.gms.internal.mlkit_vision_common;

import android.content.Context;

import java.lang.reflect.Field;

/** The app's BuildConfig by reflection: i the class, c and d its VERSION_NAME and VERSION_CODE fields once looked up. */
public final class s7_2 {
    public static Field c;
    public static Field d;

    private s7_2() {
    }

    public static Class<?> i(Context context) {
        if (context == null) return null;
        try {
            return Class.forName(context.getPackageName() + ".BuildConfig");
        } catch (Throwable t) {
            return null;
        }
    }
}
