package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/** A dropdown text field's end icon: h the field, m whether its popup showed, s(checked) turns the icon. */
public class d_2 {
    public final AutoCompleteTextView h;
    public boolean m;
    public boolean checked;

    public d_2(AutoCompleteTextView h) {
        this.h = h;
    }

    public void s(boolean checked) {
        this.checked = checked;
    }
}
