package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

import sheet.SheetHelper;

/**
 * The app's copy of Material's side sheet behavior: p the sheet's view, i the helper that drags it,
 * h its state; t(view, state, animate) moves it to a state (settling through the tracker while the
 * helper moves it), r(state) sets the state.
 */
public class SideSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public WeakReference<V> p;
    public SheetHelper i;
    public int h = STATE_HIDDEN;
    public final com.alibaba.fastjson2.reader.b_2 tracker = new com.alibaba.fastjson2.reader.b_2(this);

    public void t(View child, int state, boolean animate) {
        if (animate && i != null && i.settle()) {
            r(STATE_SETTLING);
            tracker.h(state);
        } else {
            r(state);
        }
    }

    public void r(int state) {
        h = state;
    }
}
