/*
 * Streams network transport names to Flutter through an event channel. onListen stores the sink,
 * registers a NetworkStateCallback for default-network changes and posts the current names at
 * once; onCancel unregisters that callback. As a broadcast receiver, it also pushes the current
 * names straight to the sink when a broadcast arrives, once a sink exists. The main-looper Handler
 * is shared with the callback, which posts its updates through it.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.flutter.plugin.common.EventChannel;
import listing.ListReply;

import app.media.TaggedHolder;
import app.dispatch.DispatchTask;

public final class NetworkStreamHandler extends BroadcastReceiver implements EventChannel.StreamHandler, ListReply {
    public final TaggedHolder deps;
    public NetworkStateCallback callback;
    public EventChannel.EventSink sink;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NetworkStreamHandler(Context context, TaggedHolder deps) {
        this.deps = deps;
    }

    /** The stream's sink, where DispatchTask kind 5 sends the transport names. */
    @Override
    public EventChannel.EventSink getResult() {
        return sink;
    }

    @Override
    public final void onCancel(Object arguments) {
        // The null check makes a repeated cancel, or a cancel with no prior listen, do nothing.
        if (this.callback != null) {
            ((ConnectivityManager)this.deps.target).unregisterNetworkCallback(this.callback);
            this.callback = null;
        }

    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        // The sink is stored before registering, so tasks posted by the callback already find it
        // through getResult.
        this.sink = events;
        this.callback = new NetworkStateCallback(this);
        ((ConnectivityManager)this.deps.target).registerDefaultNetworkCallback(this.callback);
        final NetworkStreamHandler p = this;
        ConnectivityManager connectivityManager = (ConnectivityManager)this.deps.target;
        p.handler.post(new DispatchTask(p, TaggedHolder.getTransportNames(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())), 5));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Hands the broadcast to the PushAutoTrackHelper analytics hook before any handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        EventChannel.EventSink events = this.sink;
        // Before the first onListen the sink is null, and the broadcast is dropped.
        if (events != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.deps.target;
            Network network = connectivityManager.getActiveNetwork();
            events.success(TaggedHolder.getTransportNames(connectivityManager.getNetworkCapabilities(network)));
        }

    }
}
