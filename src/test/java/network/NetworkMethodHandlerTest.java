/*
 * Checks that NetworkMethodHandler answers the check call with the active network's transport
 * names, read through the ConnectivityManager it is given, and answers notImplemented for other
 * methods. Every reply, whether a value, an error code or notImplemented, lands in one list, so
 * the final assertion checks their order too.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.robolectric.RuntimeEnvironment;
import app.media.TaggedHolder;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkMethodHandlerTest {
    private final List<Object> answers = new ArrayList<>();
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override public void success(Object value) { answers.add(value); }
        // Errors record only their code, so an error would show up in the list as that code.
        @Override public void error(String code, String message, Object details) { answers.add(code); }
        @Override public void notImplemented() { answers.add("notImplemented"); }
    };

    /**
     * Builds capabilities with or without internet, with the given transports added in order.
     */
    private static NetworkCapabilities caps(boolean internet, int... transports) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        for (int t : transports) shadowOf(caps).addTransportType(t);
        return caps;
    }

    @Test
    public void checkAnswersTheActiveNetworksTransportNames() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMethodHandler handler = new NetworkMethodHandler(new TaggedHolder(cm, 0));
        MethodCall check = new MethodCall("check", null);

        // The active network's capabilities are replaced before each call, so each answer reflects
        // the state set just before it.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps(true, NetworkCapabilities.TRANSPORT_WIFI));
        handler.onMethodCall(check, result);
        // Cellular is added before VPN, yet the answer lists vpn first, so the order comes from
        // the handler, not from the capabilities.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                caps(true, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_VPN));
        handler.onMethodCall(check, result);
        // A network without internet capability counts as none, whatever its transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps(false, NetworkCapabilities.TRANSPORT_WIFI));
        handler.onMethodCall(check, result);
        // An unknown method gets notImplemented.
        handler.onMethodCall(new MethodCall("wifiName", null), result);

        assertEquals(List.of(List.of("wifi"), List.of("vpn", "mobile"), List.of("none"), "notImplemented"), answers);
    }
}
