package app.bluetooth;

import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A watch API query goes through the SDK's send queue onto the BLE link to the stand-in watch, and the
 * watch's reply frame comes back through the link to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchCommandTest {
    private static final String MAC = "C0:FF:EE:00:00:16";
    private final List<String> lines = new ArrayList<>();
    private DartSide app;

    @After
    public void disconnect() throws Exception {
        app.call("device_watch/methods", "disconnectDevice", "null");
        app.step("wait 1500");
    }

    @Test
    public void aQueryReachesTheWatchAndItsReplyComesBackOverTheLink() throws Exception {
        app = new DartSide(lines::add);
        app.step("listen device_watch/events");
        app.call("device_watch/methods", "initialize", "null");
        app.step("grant android.permission.BLUETOOTH_CONNECT android.permission.BLUETOOTH_SCAN");
        app.step("watch " + MAC);
        app.call("device_watch/methods", "connectDevice", "{\"deviceId\": \"" + MAC + "\"}");
        app.step("wait 3000");
        app.call("device_watch/methods", "getCurrentWatchFace", "null");
        app.step("wait 1000");
        assertTrue(lines.toString(), lines.contains(
                "reply device_watch/methods getCurrentWatchFace success {\"watchId\":258,\"status\":0}"));
    }
}
