package network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.DartSide;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStreamHandlerTest {
    private static final String STATUS = "dev.fluttercommunity.plus/connectivity_status";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    @Test
    public void statusStreamSendsTheTransportNamesNowOnEachChangeAndAfterALoss() throws Exception {
        // Robolectric's default network is connected but carries no internet capability.
        app.step("listen " + STATUS);
        app.step("network wifi");
        app.step("network mobile vpn");
        // A lost network is reported half a second later, from the network then active (none).
        app.step("network lost");
        int before = lines.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(before, lines.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // A new network is told as available, then with its capabilities: its names come twice.
        assertEquals(List.of(event("none"), event("wifi"), event("wifi"), event("vpn\",\"mobile"), event("none")), lines);

        // Cancelled (a second cancel finds nothing to unregister), the stream hears no more changes.
        app.step("cancel " + STATUS);
        app.step("cancel " + STATUS);
        app.step("network wifi");
        assertEquals(5, lines.size());
    }

    private static String event(String names) {
        return "event " + STATUS + " success [\"" + names + "\"]";
    }
}
