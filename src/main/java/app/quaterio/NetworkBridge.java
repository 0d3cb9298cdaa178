package app.quaterio;

import android.webkit.ValueCallback;

import java.lang.ref.WeakReference;

import biz.BizContext;

/**
 * Alipay's bridge for requests that must go over the cellular network: the payment it serves
 * (bizContext, held weakly) and the callback that gets each response's text (a web view's
 * script callback).
 */
public class NetworkBridge {
    public final WeakReference<BizContext> bizContext;
    private final ValueCallback<String> responseCallback;

    public NetworkBridge(BizContext bizContext, ValueCallback<String> responseCallback) {
        this.bizContext = new WeakReference<>(bizContext);
        this.responseCallback = responseCallback;
    }

    public static void handleResponse(NetworkBridge bridge, String response) {
        bridge.responseCallback.onReceiveValue(response);
    }
}
