/*
 * Forwards each scroll, touch and over-scroll callback from the X5 WebView's callback hook
 * straight to the matching super_ method on the stored WebView, so the view keeps its stock
 * behaviour. A subclass can override one callback and still rely on these defaults for the rest.
 * The callerView argument is ignored throughout.
 */
package com.youzan.androidsdkx5;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * 提供系统默认实现，需要重载某一方法时，可调用这儿的默认实现
 */
public class YouzanX5WebViewCallbackClient implements WebViewCallbackClient {
    /**
     * Every callback reads this field, so it must be non-null before the first callback arrives,
     * or each forwarding method throws NullPointerException.
     */
    WebView webView;

    public YouzanX5WebViewCallbackClient(WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void computeScroll(View callerView) {
        webView.super_computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View callerView) {
        return webView.super_dispatchTouchEvent(ev);
    }

    /**
     * Left empty: unlike the other callbacks, nothing is forwarded to the WebView here.
     */
    @Override
    public void invalidate() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev, View callerView) {
        return webView.super_onInterceptTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View callerView) {
        webView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View callerView) {
        webView.super_onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View callerView) {
        return webView.super_onTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View callerView) {
        return webView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
