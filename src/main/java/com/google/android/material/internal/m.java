package com.google.android.material.internal;

import android.view.View;

/** View helpers. */
public final class m {
    private m() {
    }

    /** Whether the view lays out right to left. */
    public static boolean a(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
