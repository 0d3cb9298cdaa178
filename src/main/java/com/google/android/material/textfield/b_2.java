package com.google.android.material.textfield;

/** A text field's end icon: s(visible) shows or hides it. */
public class b_2 {
    public boolean iconVisible;

    public void s(boolean visible) {
        iconVisible = visible;
    }
}
