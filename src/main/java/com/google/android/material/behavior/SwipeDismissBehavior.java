package com.google.android.material.behavior;

import android.view.View;

/** Swipe-to-dismiss of a view: a settles the view after a drag (f() true while still moving). */
public class SwipeDismissBehavior<V extends View> {
    public interface Settler {
        boolean f();
    }

    public Settler a;
}
