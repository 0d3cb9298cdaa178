/*
 * Network callback that, once a network becomes available, starts a prepared HTTPS request on it
 * if the network is cellular. The request details given to the constructor pass unchanged to a
 * NetworkRequestTask run through TaskExecutor, together with a q0_2 that the task runs when it
 * finishes. Non-cellular networks are only logged, and any Throwable raised here is handed to
 * t_2.b.
 */
package app.quaterio;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.camera.core.impl.utils.t_2;

import app.task.TaskExecutor;

import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;

import java.util.HashMap;

public final class NetworkCheckCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkBridge bridge;
    public final String url;
    public final String method;
    public final ConnectivityManager connectivityManager;
    public final String body;
    public final HashMap headers;

    public NetworkCheckCallback(NetworkBridge networkBridge, ConnectivityManager connectivityManager, String url, String method, HashMap headers, String body) {
        super();
        this.bridge = networkBridge;
        this.connectivityManager = connectivityManager;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final void onAvailable(Network network) {
        t_2.a("mspl", "AlipayChinaMobileBridge checkNetworkAndRequest onAvailable");
        try {
            final NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
            // Transport 0 is NetworkCapabilities.TRANSPORT_CELLULAR; a null capabilities object,
            // which the platform returns for an unknown network, throws here and lands in the
            // catch.
            if (capabilities.hasTransport(0)) {
                final NetworkBridge bridge = this.bridge;
                final String url = this.url;
                final String method = this.method;
                final HashMap headers = this.headers;
                final String body = this.body;
                final q0_2 asyncTask = new q0_2(13, this, this, false);
                t_2.a("mspl", "AlipayChinaMobileBridge sendNetworkAsync");
                TaskExecutor.execute(new NetworkRequestTask(bridge, network, url, method, headers, body, asyncTask));
            } else {
                t_2.a("mspl", "AlipayChinaMobileBridge sendNetworkByWifiBridge net error ");
            }
        } catch (final Throwable t) {
            t_2.b(t);
        }
    }
}
