package network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import app.media.TaggedHolder;
import io.flutter.plugin.common.EventChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkStreamHandlerTest {
    @Test
    public void streamSendsTheTransportNamesNowAndOnEachChange() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStreamHandler handler = new NetworkStreamHandler(RuntimeEnvironment.getApplication(), new TaggedHolder(cm, 0));
        List<Object> events = new ArrayList<>();
        handler.onListen(null, new EventChannel.EventSink() {
            @Override public void success(Object event) { events.add(event); }
            @Override public void error(String code, String message, Object details) { events.add(code); }
            @Override public void endOfStream() { events.add("end"); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        handler.callback.onCapabilitiesChanged(cm.getActiveNetwork(), wifi);
        shadowOf(Looper.getMainLooper()).idle();

        // A lost network is reported half a second later, from the active network's capabilities.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        handler.callback.onLost(cm.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(2, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(List.of(List.of("none"), List.of("wifi"), List.of("wifi")), events);
        handler.onCancel(null);
        handler.onCancel(null);
        assertEquals(null, handler.callback);
    }
}
