// Stand-in for webview_flutter's JavaScript channel (a Flutter plugin from pub, served by no Maven
// registry): the object that a web page's script posts messages to; each message goes to Dart on the
// main thread through a().
package io.flutter.plugins.webviewflutter;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

public class JavaScriptChannel {
    public final String javaScriptChannelName;
    private final MethodChannel channel;
    private final Handler platformThreadHandler = new Handler(Looper.getMainLooper());

    public JavaScriptChannel(MethodChannel channel, String javaScriptChannelName) {
        this.channel = channel;
        this.javaScriptChannelName = javaScriptChannelName;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        platformThreadHandler.post(() -> a(this, message));
    }

    /** Hands message to Dart as the channel's postMessage. */
    public static void a(JavaScriptChannel javaScriptChannel, String message) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("channel", javaScriptChannel.javaScriptChannelName);
        arguments.put("message", message);
        javaScriptChannel.channel.invokeMethod("postMessage", arguments);
    }
}
