/*
 * Stand-in for UnionPay's web view bridge (a vendor payment SDK, not served): a is the web view
 * that its pages load in.
 */
package com.unionpay;

import android.webkit.WebView;

public class WebViewJavascriptBridge {
    public final WebView a;
    /** Where links that are not http(s) are opened, and whether they are (e). */
    public final android.content.Context b;
    public boolean e = true;

    public WebViewJavascriptBridge(WebView webView) {
        this.a = webView;
        this.b = webView.getContext();
    }
}
