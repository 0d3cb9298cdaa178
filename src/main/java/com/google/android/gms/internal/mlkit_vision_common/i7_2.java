package com.google.android.gms.internal.mlkit_vision_common;

import android.view.View;

import p7.g_2;

/** The saved-state registry owner of a view tree. */
public final class i7_2 {
    private i7_2() {
    }

    /** Sets owner as the saved-state registry owner of view's tree. */
    public static void d(View view, g_2 owner) {
        view.setTag(ai.calvalia.chatto.R.id.view_tree_saved_state_registry_owner, owner);
    }
}
