package holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;

import gateway.Gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's OTA version query: Dart's checkFirmwareNewVersion, the query to the firmware server, its answer as an event. */
@RunWith(RobolectricTestRunner.class)
public class OtaVersionQueryTest {
    private final List<String> lines = new ArrayList<>();

    /** Sends the query for model at version 1.1.0; returns the checkVersionResult event's data. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> query(DartSide app, String model) throws Exception {
        lines.clear();
        app.call("device_watch/methods", "checkFirmwareNewVersion",
                "{\"param\": {\"deviceModel\": \"" + model + "\", \"macAddress\": \"AA:BB:CC:01:02:03\", \"currentVersion\": \"1.1.0\"}}");
        assertTrue(lines.toString(), lines.contains("reply device_watch/methods checkFirmwareNewVersion success true"));
        String prefix = "event device_watch/events success ";
        for (int i = 0; i < 50; i++) {
            app.step("wait 100");
            for (String line : lines) {
                if (line.startsWith(prefix) && line.contains("checkVersionResult")) {
                    Map<String, Object> event = (Map<String, Object>) DartSide.fromJson(line.substring(prefix.length()));
                    assertEquals("otaNetwork", event.get("type"));
                    return (Map<String, Object>) event.get("data");
                }
            }
        }
        throw new AssertionError("no checkVersionResult: " + lines);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void versionQueryReachesTheServerAndItsAnswerReachesDart() throws Exception {
        DartSide app = new DartSide(lines::add);
        Gateway gateway = Gateway.shared();
        TaggedHolder.otaBaseUrl = gateway.url("/api/ota/");
        gateway.firmwareVersions.put("W1", Map.of("version", "1.2.0", "url", gateway.url("/files/fw.bin"), "md5", "00"));
        app.step("listen device_watch/events");
        app.call("device_watch/methods", "initialize", "null");

        Map<String, Object> answer = query(app, "W1");
        assertEquals(200.0, ((Number) answer.get("code")).doubleValue(), 0);
        Map<String, Object> body = (Map<String, Object>) answer.get("data");
        Map<String, Object> data = (Map<String, Object>) body.get("data");
        assertEquals("1.2.0", data.get("version"));
        assertEquals(true, data.get("hasNewVersion"));

        // A model the server doesn't know: its envelope's code says so.
        body = (Map<String, Object>) query(app, "X9").get("data");
        assertEquals(404.0, ((Number) body.get("code")).doubleValue(), 0);
    }
}
