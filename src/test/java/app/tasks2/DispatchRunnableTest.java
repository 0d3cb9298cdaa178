/*
 * Drives Flutter plugins inside DartSide's engine: it attaches a plugin, subscribes to its event
 * channel with a listen line and triggers the native side directly. It then parses the event lines
 * that reach Dart. ShokzEventCallback and DispatchRunnable are run by hand with a trailing int.
 * The image compressor is reached through a method call, and its reply is read back as a JSON
 * array of bytes.
 */
package app.tasks2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.dispatch.DeviceBudsPlugin;
import bluetooth.ShokzEventCallback;
import com.example.flutter_shokz_connect.ConnectionState;
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /** The engine's plugin of that class, attached first when the plugin list lacks it. */
    private FlutterPlugin plugin(Class<? extends FlutterPlugin> type, FlutterPlugin fresh) {
        PluginRegistry plugins = app.activity.getFlutterEngine().getPlugins();
        // Adds fresh only when no plugin of that class is attached, so the returned instance may
        // be an earlier one rather than fresh.
        if (!plugins.has(type)) {
            plugins.add(fresh);
        }
        return plugins.get(type);
    }

    /** The events among the lines, each parsed (the printed key order is the map's). */
    private static List<JSONObject> events(List<String> lines, String channel) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String line : lines) {
            // Every collected line has to be a success event on that channel; any other line fails
            // the test.
            assertTrue(line, line.startsWith("event " + channel + " success "));
            events.add(new JSONObject(line.substring(("event " + channel + " success ").length())));
        }
        return events;
    }

    @Test
    public void shokzFailureAndPassiveDropReachTheStateStreamAndClearScanning() throws Exception {
        FlutterShokzConnectPlugin shokz = (FlutterShokzConnectPlugin) plugin(FlutterShokzConnectPlugin.class, new FlutterShokzConnectPlugin());
        app.step("listen flutter_shokz_connect/state_event");
        // Clearing after listen keeps only the events that follow.
        lines.clear();
        shokz.setScanning(true);
        new ShokzEventCallback(shokz, 2).invoke(ConnectionState.CONNECT_FAILED);
        // idle runs the work posted by the callback before scanning and the stream are checked.
        app.idle();
        assertEquals(false, shokz.getScanning());
        shokz.setScanning(true);
        new ShokzEventCallback(shokz, 2).invoke(ConnectionState.DISCONNECTED_PASSIVE);
        app.idle();
        assertEquals(false, shokz.getScanning());
        List<String> types = new ArrayList<>();
        for (JSONObject event : events(lines, "flutter_shokz_connect/state_event")) {
            types.add(event.getString("type"));
        }
        // Both states clear scanning and each sends one event, connectFailed and then
        // disconnectedPassive.
        assertEquals(List.of("connectFailed", "disconnectedPassive"), types);
    }

    @Test
    public void budsOtaAckBytesAndScanErrorsReachTheEventStream() throws Exception {
        DeviceBudsPlugin buds = (DeviceBudsPlugin) plugin(DeviceBudsPlugin.class, new DeviceBudsPlugin());
        app.step("listen device_buds/events");
        lines.clear();
        // Four runs give three events. The bytes {1, -1} give data [1,255], and the null byte
        // array with 28 sends nothing. The null message with 29 becomes Unknown scan error, and 30
        // passes its message through.
        new DispatchRunnable(new byte[]{1, -1}, buds, 28).run();
        new DispatchRunnable(null, buds, 28).run();
        new DispatchRunnable(buds, null, 29).run();
        new DispatchRunnable(buds, "Scan failed: 2", 30).run();
        List<JSONObject> events = events(lines, "device_buds/events");
        assertEquals(3, events.size());
        assertEquals("otaAckDataReceived", events.get(0).getString("type"));
        assertEquals("[1,255]", events.get(0).getJSONArray("data").toString());
        assertTrue(events.get(0).has("timestamp"));
        assertEquals("scanError Unknown scan error", events.get(1).getString("type") + " " + events.get(1).getString("error"));
        assertEquals("scanError Scan failed: 2", events.get(2).getString("type") + " " + events.get(2).getString("error"));
    }

    @Test
    public void compressWithListAnswersTheImageBytesOrNullForHeic() throws Exception {
        Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        StringBuilder hex = new StringBuilder();
        for (byte b : jpeg.toByteArray()) {
            // Two lowercase hex digits per byte.
            hex.append(String.format("%02x", b));
        }
        // bytes, minWidth, minHeight, quality, rotate, autoCorrectionAngle, format (1 PNG, 2 HEIC), keepExif, inSampleSize
        String reply = "reply flutter_image_compress compressWithList success ";
        lines.clear();
        // The JPEG travels hex-encoded inside a $hex object as the first argument.
        app.call("flutter_image_compress", "compressWithList", "[{\"$hex\":\"" + hex + "\"},16,16,80,90,false,1,false,1]");
        app.step("wait 1000");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith(reply + "["));
        JSONArray values = new JSONArray(lines.get(0).substring(reply.length()));
        byte[] bytes = new byte[values.length()];
        for (int i = 0; i < bytes.length; i++) {
            // The cast back to byte gives the same bytes whether values arrive as 0..255 or
            // signed.
            bytes[i] = (byte) values.getInt(i);
        }
        // Scaled to cover 16x16 (32x16), then turned a quarter: 16x32.
        Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(List.of(16, 32), List.of(out.getWidth(), out.getHeight()));
        // The output starts with the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));

        lines.clear();
        app.call("flutter_image_compress", "compressWithList", "[{\"$hex\":\"" + hex + "\"},16,16,80,0,false,2,false,1]");
        app.step("wait 500");
        // With format 2 the reply is null rather than an array.
        assertEquals(List.of(reply + "null"), lines);
    }
}
