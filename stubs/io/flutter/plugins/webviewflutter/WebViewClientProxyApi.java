// Stand-in for webview_flutter's WebViewClient bridge (a Flutter plugin from pub, served by no Maven
// registry): WebViewClientImpl hands a web view's client callbacks to Dart over its channel; the
// static methods are the bodies that the app posts to the main thread.
package io.flutter.plugins.webviewflutter;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

public class WebViewClientProxyApi {
    public static class WebViewClientImpl extends WebViewClient {
        private final MethodChannel channel;

        public WebViewClientImpl(MethodChannel channel) {
            this.channel = channel;
        }

        private void send(String method, WebView view, Map<String, Object> arguments) {
            arguments.put("url", view == null ? null : view.getUrl());
            channel.invokeMethod(method, arguments);
        }

        private static Map<String, Object> request(WebResourceRequest request) {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("requestUrl", request.getUrl().toString());
            arguments.put("isForMainFrame", request.isForMainFrame());
            return arguments;
        }

        /** A form re-post: Dart is told; the page is not sent again. */
        public static void j(WebViewClientImpl client, WebView view, Message dontResend, Message resend) {
            client.send("onFormResubmission", view, new HashMap<>());
            dontResend.sendToTarget();
        }

        /** A certificate error: Dart is told and the load is cancelled. */
        public static void e(WebViewClientImpl client, WebView view, SslErrorHandler handler, SslError error) {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("primaryError", error.getPrimaryError());
            client.send("onReceivedSslError", view, arguments);
            handler.cancel();
        }

        public static void m(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceError error) {
            Map<String, Object> arguments = request(request);
            arguments.put("errorCode", error.getErrorCode());
            arguments.put("description", String.valueOf(error.getDescription()));
            client.send("onReceivedRequestError", view, arguments);
        }

        public static void h(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceResponse response) {
            Map<String, Object> arguments = request(request);
            arguments.put("statusCode", response.getStatusCode());
            client.send("onReceivedHttpError", view, arguments);
        }

        public static void i(WebViewClientImpl client, WebView view, String url, boolean isReload) {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("visitedUrl", url);
            arguments.put("isReload", isReload);
            client.send("doUpdateVisitedHistory", view, arguments);
        }
    }
}
