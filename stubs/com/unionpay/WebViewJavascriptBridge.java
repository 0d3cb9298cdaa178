/*
 * Stand-in for UnionPay's web view bridge (a vendor payment SDK, not served): a is the web view
 * that its pages load in.
 */
package com.unionpay;

import android.webkit.WebView;

public class WebViewJavascriptBridge {
    public final WebView a;

    public WebViewJavascriptBridge(WebView webView) {
        this.a = webView;
    }
}
