/*
 * Receives default-network changes for a NetworkStreamHandler and forwards them to that handler's
 * main-thread Handler as DispatchTask jobs carrying transport names. With kind 2 it only logs
 * through AiManager. Availability and capability changes post the names at once, while a lost
 * network posts a b_2 task after 500 ms.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ss.bytertc.engine.utils.b_2;

import app.media.TaggedHolder;
import app.dispatch.DispatchTask;
import dialogue.AiManager;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStreamHandler owner;
    /** 0 for the stream handler; 2 for the network watch of a dialogue.AiManager, which logs what the network does. */
    public final int kind;

    public NetworkStateCallback(NetworkStreamHandler owner) {
        this.owner = owner;
        this.kind = 0;
    }

    public NetworkStateCallback(AiManager manager, int kind) {
        this.owner = null;
        this.kind = kind;
    }

    @Override
    public final void onAvailable(Network network) {
        // With kind 2 the method must return before owner is read, because the AiManager
        // constructor leaves owner null.
        if (kind == 2) {
            AiManager.logStatic("network onAvailable: " + network);
            return;
        }
        final NetworkStreamHandler p = this.owner;
        // Posting moves the work from the ConnectivityManager callback thread to the main looper,
        // where the Flutter event sink is meant to be used.
        p.handler.post(new DispatchTask(p, TaggedHolder.getTransportNames(((ConnectivityManager)p.deps.target).getNetworkCapabilities(network)), 5));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        if (kind == 2) {
            return;
        }
        final NetworkStreamHandler p = this.owner;
        // Uses the capabilities passed in rather than querying the manager again.
        p.handler.post(new DispatchTask(p, TaggedHolder.getTransportNames(capabilities), 5));
    }

    @Override
    public final void onLost(Network network) {
        if (kind == 2) {
            AiManager.logStatic("network onLost: " + network);
            return;
        }
        final NetworkStreamHandler p = this.owner;
        p.handler.postDelayed(new b_2(p, 25), 500L);
    }
}
