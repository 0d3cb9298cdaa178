/*
 * Drives the Shokz plugin with DartSide steps. It listens on the state and protocol event
 * channels, provides a "headset" and a bonded device, then calls methods on the method channel.
 * Each call is followed by a wait so that replies and events given later are collected. run
 * returns a copy of the lines its steps produced, and states reduces state events to their type
 * plus id and name. The main test walks scan, connect, isConnected, command and data sends
 * answered as protocol events, and disconnect.
 */
package com.example.flutter_shokz_connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Shokz headset plugin as Dart drives it, against the system's connected headset and its serial peer. */
@RunWith(RobolectricTestRunner.class)
public class ShokzPluginTest {
    private static final String METHOD = "flutter_shokz_connect/method";
    private static final String STATE = "flutter_shokz_connect/state_event";
    private static final String PROTOCOL = "flutter_shokz_connect/protocol_event";
    private static final String HEADSET = "00:11:22:33:44:55";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Returns a copy, so a result stays intact after later runs clear the shared list.
     */
    private List<String> run(String... steps) throws Exception {
        lines.clear();
        for (String step : steps) {
            app.step(step);
        }
        return new ArrayList<>(lines);
    }

    /** The state events among the lines, each as its type (and id, when it names a device). */
    private static List<String> states(List<String> lines) throws Exception {
        List<String> states = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("event " + STATE + " success ")) {
                JSONObject event = new JSONObject(line.substring(("event " + STATE + " success ").length()));
                // For example, a deviceFound event with an id becomes "deviceFound
                // 00:11:22:33:44:55 Shokz", while connectSuccess has no id and stays bare. An
                // event with an id must also carry a name.
                states.add(event.getString("type") + (event.has("id") ? " " + event.getString("id") + " " + event.getString("name") : ""));
            }
        }
        return states;
    }

    @Test
    public void scanConnectSendAndDisconnect() throws Exception {
        run("listen " + STATE, "listen " + PROTOCOL, "headset Shokz", "bluetooth bonded " + HEADSET + " Shokz");
        List<String> scan = run("call " + METHOD + " startScan null", "wait 300");
        assertTrue(scan.toString(), scan.contains("reply " + METHOD + " startScan success null"));
        assertEquals(List.of("deviceFound " + HEADSET + " Shokz"), states(scan));
        List<String> connect = run("call " + METHOD + " connect {\"deviceId\":\"" + HEADSET + "\"}", "wait 500");
        assertTrue(connect.toString(), connect.contains("reply " + METHOD + " connect success true"));
        // Connecting produces exactly one state event.
        assertEquals(List.of("connectSuccess"), states(connect));
        assertEquals(List.of("reply " + METHOD + " isConnected success true"),
                run("call " + METHOD + " isConnected {\"deviceId\":\"" + HEADSET + "\"}", "wait 300"));
        // The peer sends back what it gets: the command's text, then raw data, as protocol events.
        assertEquals(List.of("reply " + METHOD + " sendCommand success true", "event " + PROTOCOL + " success [65,66]"),
                run("call " + METHOD + " sendCommand {\"command\":\"AB\"}", "wait 1500"));
        // The hex 0102 is sent as bytes 1 and 2 and comes back as the protocol event [1,2].
        assertEquals(List.of("reply " + METHOD + " sendData success true", "event " + PROTOCOL + " success [1,2]"),
                run("call " + METHOD + " sendData {\"data\":{\"$hex\":\"0102\"}}", "wait 1500"));
        List<String> disconnect = run("call " + METHOD + " disconnect null", "wait 300");
        // Only presence is checked, since disconnecting may report further state events.
        assertTrue(disconnect.toString(), states(disconnect).contains("disconnectedActive"));
        assertEquals(List.of("reply " + METHOD + " isConnected success false"),
                run("call " + METHOD + " isConnected {\"deviceId\":\"" + HEADSET + "\"}", "wait 300"));
    }

    @Test
    public void anUnknownIdDoesNotConnectAndDataIsRequired() throws Exception {
        // An unknown device id is answered with false rather than an error. sendData without data
        // is rejected before anything is sent.
        assertEquals(List.of("reply " + METHOD + " connect success false"),
                run("call " + METHOD + " connect {\"deviceId\":\"nowhere\"}", "wait 300"));
        assertEquals(List.of("reply " + METHOD + " sendData error INVALID_ARGUMENT data is null"),
                run("call " + METHOD + " sendData {}"));
    }
}
