package com.alipay.sdk.m.c0;

import android.content.Context;
import android.webkit.WebView;

/** The app's copy of the Alipay H5 pay web view: b(url) loads a page or a javascript: callback. */
public class e extends WebView {
    public e(Context context) {
        super(context);
    }

    public void b(String url) {
        loadUrl(url);
    }
}
