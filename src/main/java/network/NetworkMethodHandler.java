/*
 * Answers the Flutter method call "check" with the transport names of the current active network;
 * any other method gets notImplemented.
 */
package network;

import android.net.ConnectivityManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.media.TaggedHolder;

public final class NetworkMethodHandler implements MethodChannel.MethodCallHandler {
    public final TaggedHolder deps;

    public NetworkMethodHandler(TaggedHolder deps) {
        this.deps = deps;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("check".equals(call.method)) {
            // deps.target must hold a ConnectivityManager, or this cast throws ClassCastException.
            ConnectivityManager connectivityManager = (ConnectivityManager)this.deps.target;
            result.success(TaggedHolder.getTransportNames(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        } else {
            result.notImplemented();
        }

    }
}
