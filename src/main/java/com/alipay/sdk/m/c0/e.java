package com.alipay.sdk.m.c0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.bridge.ScriptBridge;

/**
 * The app's copy of the Alipay H5 pay web view: b(url) loads a page or a javascript: callback. As
 * the pay page it has a back button (a) and a refresh button (c), its controller (h) and the bridge
 * its buttons talk to (i); k is the main-thread handler that re-enables a clicked button.
 */
public class e extends WebView {
    public static final Handler k = new Handler(Looper.getMainLooper());

    public View a;
    public View c;
    public Object h;
    public ScriptBridge i;

    public e(Context context) {
        super(context);
        a = new View(context);
        c = new View(context);
    }

    public void b(String url) {
        loadUrl(url);
    }

    public WebView getWebView() {
        return this;
    }

    public View getRefreshButton() {
        return c;
    }
}
