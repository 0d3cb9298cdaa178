package eventtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.eventtracker.EventTracker;
import ai.calvalia.friend.eventtracker.NftReceivedEvent;
import ai.calvalia.friend.eventtracker.NftSentEvent;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics events: queued while SensorsData has no server, replayed once it has one, then sent at once. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Test
    public void eventIsQueuedUntilTheServerIsSetThenTracked() throws Exception {
        new NftSentEvent("nft-1", "app-1", false, "offline", "trace-1", Map.of("reason", "override")).track();
        assertFalse(EventTracker.enabled);

        BlockingQueue<String> tracked = new LinkedBlockingQueue<>();
        // A server address on loopback where nothing listens: the SDK keeps what it cannot send.
        SAConfigOptions options = new SAConfigOptions("http://127.0.0.1:9/sa");
        SensorsDataAPI.startWithConfigOptions(RuntimeEnvironment.getApplication(), options);
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            tracked.add(name + " " + properties.optString("nft_id") + " " + properties.optString("reason")
                    + " " + properties.optString("trace_id") + " " + properties.has("original_time"));
            return true;
        });

        assertEquals("mqtt_nft_sent nft-1 override trace-1 true", tracked.poll(8, TimeUnit.SECONDS));
        assertTrue(EventTracker.enabled);
        new NftReceivedEvent("nft-2", "app-1", null).track();
        assertEquals("nft_received nft-2   true", tracked.poll(3, TimeUnit.SECONDS));
    }
}
