/*
 * Registers a NetworkCheckCallback for a cellular request, then hands it a shadow network of a
 * chosen transport through onAvailable. On a cellular network the callback fetches the URL from
 * the shared Gateway, and the body reaches answers through NetworkBridge. The callback is then
 * unregistered. On a wifi network it stays registered and sends nothing. A failed fetch reports to
 * the BizContext's reporter instead of answering.
 */
package app.quaterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import biz.BizContext;
import gateway.Gateway;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Alipay's request bound to the cellular network (NetworkCheckCallback), sent to the gateway stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CellularRequestTest.JvmDns.class)
public class CellularRequestTest {
    /** A network's name lookup: Android's resolver call is not in the JVM, which resolves the name itself. */
    @Implements(Network.class)
    public static class JvmDns extends ShadowNetwork {
        /**
         * Lets the shadowed Network resolve hosts through the JVM's InetAddress, so the loopback
         * gateway name resolves in tests.
         */
        @Implementation
        protected InetAddress[] getAllByName(String host) throws UnknownHostException {
            return InetAddress.getAllByName(host);
        }
    }

    private final ConnectivityManager cm =
            (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final BizContext biz = new BizContext(null, "order", "pay");

    private NetworkCheckCallback request(int transport, String url) {
        // The network id is transport + 100, so the wifi and cellular networks get different ids,
        // 101 and 100.
        Network network = ShadowNetwork.newInstance(transport + 100);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        // The connectivity shadow answers getNetworkCapabilities for this network with only this
        // transport.
        shadowOf(cm).setNetworkCapabilities(network, caps);
        NetworkCheckCallback callback = new NetworkCheckCallback(new NetworkBridge(biz, answers::add), cm, url, "get",
                new HashMap<>(java.util.Map.of("X-Trace-Id", "t1")), null);
        // Registering puts the callback in the shadow's callback list, which awaitUnregistered
        // watches.
        cm.requestNetwork(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), callback);
        callback.onAvailable(network);
        return callback;
    }

    private void awaitUnregistered(NetworkCheckCallback callback) throws Exception {
        // Polls every 50 ms for at most 100 rounds, about 5 seconds, before the final check fails.
        for (int i = 0; i < 100 && shadowOf(cm).getNetworkCallbacks().contains(callback); i++) Thread.sleep(50);
        assertFalse(shadowOf(cm).getNetworkCallbacks().contains(callback));
    }

    @Test
    public void cellularNetworkSendsTheRequestAndAWifiOneDoesNot() throws Exception {
        Gateway gateway = Gateway.shared();
        Files.createDirectories(gateway.stored("").toPath());
        Files.writeString(gateway.stored("cellular.txt").toPath(), "line1\r\nline2");

        NetworkCheckCallback wifi = request(NetworkCapabilities.TRANSPORT_WIFI, gateway.url("/files/cellular.txt"));
        NetworkCheckCallback cellular = request(NetworkCapabilities.TRANSPORT_CELLULAR, gateway.url("/files/cellular.txt"));
        // The body is read line by line, so "line1\r\nline2" comes back with each line ending in
        // "\n"; poll returns null after 10 seconds, failing the check.
        assertEquals("line1\nline2\n", answers.poll(10, TimeUnit.SECONDS));
        awaitUnregistered(cellular);
        assertTrue(shadowOf(cm).getNetworkCallbacks().contains(wifi));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aFailedRequestIsReportedToThePayment() throws Exception {
        NetworkCheckCallback callback = request(NetworkCapabilities.TRANSPORT_CELLULAR, Gateway.shared().url("/files/none.txt"));
        awaitUnregistered(callback);
        assertTrue(answers.isEmpty());
        assertEquals("biz,AlipayChinaMobileBridge,sendNetworkAsyncError", biz.reporter.format());
    }
}
