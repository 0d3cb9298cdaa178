package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

import sheet.SheetHelper;

/**
 * A side sheet's behaviour: p the sheet view, h its state, i the helper that settles a drag;
 * r(state) sets the state, t(view, state, animate) moves the sheet to that state.
 */
public class SideSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public WeakReference<V> p;
    public int h = STATE_HIDDEN;
    public SheetHelper i;

    public void r(int state) {
        h = state;
    }

    public void t(View view, int state, boolean animate) {
        h = state;
        view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }
}
