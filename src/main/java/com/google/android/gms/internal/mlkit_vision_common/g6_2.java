package com.google.android.gms.internal.mlkit_vision_common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Drawable lookup by resource id through the given (possibly themed) context. */
public final class g6_2 {
    private g6_2() {
    }

    public static Drawable a(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
