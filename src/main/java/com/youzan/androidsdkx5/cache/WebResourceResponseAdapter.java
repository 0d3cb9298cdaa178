/*
 * Wraps a platform android.webkit.WebResourceResponse as the X5 SDK's response type, so a response
 * built for the system WebView can be handed to X5, with every getter reading through to the
 * wrapped response.
 */
package com.youzan.androidsdkx5.cache;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponseAdapter extends com.tencent.smtt.export.external.interfaces.WebResourceResponse {
    private WebResourceResponse response;

    private  WebResourceResponseAdapter(WebResourceResponse response){
        this.response = response;
    }

    /**
     * A null response stays null after adapting instead of becoming a wrapper whose getters would
     * all throw NullPointerException.
     */
    public static WebResourceResponseAdapter adapter(WebResourceResponse response) {
        if (response == null) return null;
        return new WebResourceResponseAdapter(response);
    }

    @Override
    public InputStream getData() {
        return response.getData();
    }

    @Override
    public String getEncoding() {
        return response.getEncoding();
    }

    @Override
    public String getMimeType() {
        return response.getMimeType();
    }

    @Override
    public String getReasonPhrase() {
        return response.getReasonPhrase();
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return response.getResponseHeaders();
    }

    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }
}
