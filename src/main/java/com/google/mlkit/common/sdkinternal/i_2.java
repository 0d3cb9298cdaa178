package com.google.mlkit.common.sdkinternal;

import android.content.Context;

/** The shared component that lives as long as the application context it holds. */
public final class i_2 {
    public final Context a;

    public i_2(Context context) {
        this.a = context;
    }
}
