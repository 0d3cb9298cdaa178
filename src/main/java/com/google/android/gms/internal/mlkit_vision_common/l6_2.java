package com.google.android.gms.internal.mlkit_vision_common;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme attribute lookups; an instance hears how an emoji font load ended (b with its metadata, a
 * with the failure).
 */
public class l6_2 {
    public Object loaded;
    public Throwable failure;

    public void b(Object metadata) {
        loaded = metadata;
    }

    public void a(Throwable error) {
        failure = error;
    }

    /** The boolean that the theme gives attr, or defaultValue when the theme has none. */
    public static boolean d(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }

    /** The value that the theme gives attr, or null when the theme has none. */
    public static TypedValue c(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
