/*
 * Wires the connectivity method channel and status event channel to handlers over the app's
 * ConnectivityManager when the engine attaches, and unhooks both when it detaches.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;

import app.media.TaggedHolder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The connectivity channel: "check" answers the active network's transport names through
 * NetworkMethodHandler, over the app's ConnectivityManager; the status channel streams them now and
 * on each change through NetworkStreamHandler.
 */
public final class ConnectivityPlugin implements FlutterPlugin {
    public static final String CHANNEL = "dev.fluttercommunity.plus/connectivity";
    public static final String STATUS_CHANNEL = "dev.fluttercommunity.plus/connectivity_status";
    private MethodChannel channel;
    private EventChannel statusChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // One ConnectivityManager, looked up from the application context, is shared by both
        // handlers, each wrapping it in its own TaggedHolder with tag 0.
        ConnectivityManager manager = (ConnectivityManager) binding.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(new NetworkMethodHandler(new TaggedHolder(manager, 0)));
        statusChannel = new EventChannel(binding.getBinaryMessenger(), STATUS_CHANNEL);
        statusChannel.setStreamHandler(new NetworkStreamHandler(binding.getApplicationContext(), new TaggedHolder(manager, 0)));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing both handlers stops further calls and listen requests from reaching them.
        // onAttachedToEngine must have run first, since channel and statusChannel are only set
        // there.
        channel.setMethodCallHandler(null);
        statusChannel.setStreamHandler(null);
    }
}
