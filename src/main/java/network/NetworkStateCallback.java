package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ss.bytertc.engine.utils.b_2;

import app.media.TaggedHolder;
import app.dispatch.DispatchTask;

/**
 * Forwards default-network changes to the owner's main-looper handler, so Flutter events are sent
 * on the main thread.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStreamHandler owner;

    public NetworkStateCallback(NetworkStreamHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        final NetworkStreamHandler p = this.owner;
        // The capabilities are read from the network that just became available, not from
        // getActiveNetwork.
        p.handler.post(new DispatchTask(p, TaggedHolder.getTransportNames(((ConnectivityManager)p.deps.target).getNetworkCapabilities(network)), 5));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        final NetworkStreamHandler p = this.owner;
        p.handler.post(new DispatchTask(p, TaggedHolder.getTransportNames(capabilities), 5));
    }

    @Override
    public final void onLost(Network network) {
        final NetworkStreamHandler p = this.owner;
        // A lost network is handled 500 ms later, not immediately.
        p.handler.postDelayed(new b_2(p, 25), 500L);
    }
}
