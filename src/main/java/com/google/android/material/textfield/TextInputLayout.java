package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** The app's copy of Material's text field layout: d the row that holds the field and its icons. */
public class TextInputLayout extends LinearLayout {
    public final View d;

    public TextInputLayout(Context context) {
        super(context);
        d = new LinearLayout(context);
        addView(d);
    }
}
