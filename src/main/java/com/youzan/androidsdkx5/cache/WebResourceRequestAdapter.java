/*
 * Wraps the X5 SDK's resource request so it can be passed wherever the platform
 * android.webkit.WebResourceRequest is expected, with each getter delegating unchanged to the
 * wrapped object.
 */
package com.youzan.androidsdkx5.cache;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * The platform WebResourceRequest interface exists only from Lollipop (API 21), hence the target
 * annotation.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebResourceRequestAdapter implements WebResourceRequest{
    private com.tencent.smtt.export.external.interfaces.WebResourceRequest request;
    private WebResourceRequestAdapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request){
        this.request = request;
    }
    /**
     * Always builds a new wrapper without a null check, so a null request only shows up later as a
     * NullPointerException on the first getter call.
     */
    public static WebResourceRequestAdapter adapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return new WebResourceRequestAdapter(request);
    }


    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }

    @Override
    public Uri getUrl() {
        return request.getUrl();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return request.isRedirect();
    }
}
