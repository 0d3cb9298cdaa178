package com.alibaba.fastjson2.reader;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Keeps a side sheet settling: e_3 the behavior, b the state it settles to, c whether a step is
 * posted; h(state) posts the next step (ByteRTC b_2 kind 12) on the sheet's view.
 */
public final class b_2 {
    public final Object e_3;
    public int b;
    public boolean c;

    public b_2(Object behavior) {
        this.e_3 = behavior;
    }

    public void h(int state) {
        SideSheetBehavior<?> behavior = (SideSheetBehavior<?>) e_3;
        View view = behavior.p == null ? null : behavior.p.get();
        if (view == null) {
            return;
        }
        b = state;
        if (!c) {
            view.postOnAnimation(new com.ss.bytertc.engine.utils.b_2(this, 12));
            c = true;
        }
    }
}
