package com.alipay.sdk.m.c0;

import android.app.Activity;

/** The H5 pay page's controller: a the page's activity. */
public class d_2 {
    public final Activity a;

    public d_2(Activity a) {
        this.a = a;
    }
}
