package ai.calvalia.friend;

import ai.calvalia.friend.oaid.OaidManager;
import app.network.ApiClient;
import gateway.Gateway;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric and plays the Dart side: runs step lines (see README) and hands
 * each line that comes back to out. The launcher and the tests drive the app through it.
 */
public class DartSide {
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    private final Set<String> listening = new HashSet<>();
    private final Consumer<String> out;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor dart;

    public DartSide(Consumer<String> out) {
        this.out = out;
        Application app = RuntimeEnvironment.getApplication();
        // The system's browser: http and https views resolve; anything else has no activity.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("system.browser", "system.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The maker's gateway is the local stand-in: ApiClient's host and the OAID certificate address.
        Gateway gateway = Gateway.shared();
        ApiClient.INSTANCE.setHost(gateway.host());
        gateway.mqttBroker = LocalBroker.shared().address();
        OaidManager.INSTANCE.setCertFetchEndpoint(gateway.url("/cert/oaid.cert.pem"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.setDartHandler((channel, message, reply) -> {
            if (listening.contains(channel)) {
                out.accept("event " + channel + " " + (message == null ? "end" : envelope(message)));
            } else {
                MethodCall call = codec.decodeMethodCall(message);
                out.accept("to-dart " + channel + " " + call.method + " " + toJson(call.arguments));
                reply.reply(null);
            }
        });
    }

    /** Runs one step line. */
    public void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 4);
        switch (parts[0]) {
            case "call":
                call(parts[1], parts[2], parts.length > 3 ? parts[3] : "null");
                break;
            case "listen":
                listening.add(parts[1]);
                dart.handleMessageFromDart(parts[1], codec.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
                break;
            case "send":
                String message = line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "null";
                dart.handleMessageFromDart(parts[1], StandardMessageCodec.INSTANCE.encodeMessage(fromJson(message)),
                        reply -> out.accept("reply " + parts[1] + " " + toJson(StandardMessageCodec.INSTANCE.decodeMessage(reply))));
                break;
            case "broadcast":
                activity.sendBroadcast(new Intent(parts[1]).putExtras(extras(rest(line, 2))));
                break;
            case "service":
                Intent intent = new Intent().putExtras(extras(rest(line, 2)));
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(parts[1]);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                break;
            case "wait":
                long ms = Long.parseLong(parts[1]);
                for (long t = 0; t < ms; t += 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        idle();
    }

    /** Sends a method call as Dart would and prints the reply line when it comes. */
    public void call(String channel, String method, String jsonArguments) throws Exception {
        String prefix = "reply " + channel + " " + method + " ";
        dart.handleMessageFromDart(channel, codec.encodeMethodCall(new MethodCall(method, fromJson(jsonArguments))),
                reply -> out.accept(prefix + (reply == null ? "notImplemented" : envelope(reply))));
        idle();
    }

    /** Lets the main looper run what is due, and prints the activities started meanwhile. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.accept("started " + started.toUri(0));
        }
    }

    private String envelope(java.nio.ByteBuffer reply) {
        try {
            return "success " + toJson(codec.decodeEnvelope(reply));
        } catch (StandardMethodCodec.FlutterException e) {
            return "error " + e.code + " " + e.getMessage();
        }
    }

    private static String rest(String line, int skip) {
        String[] parts = line.split("\\s+", skip + 1);
        return parts.length > skip ? parts[skip] : "{}";
    }

    private static Bundle extras(String json) throws Exception {
        Bundle bundle = new Bundle();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = plain(object.get(key));
            if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof Double) bundle.putDouble(key, (Double) value);
            else if (value instanceof Map) bundle.putSerializable(key, new HashMap<>((Map<?, ?>) value));
            else if (value instanceof List) bundle.putSerializable(key, new ArrayList<>((List<?>) value));
            else bundle.putString(key, value == null ? null : value.toString());
        }
        return bundle;
    }

    /**
     * JSON text to the values that Flutter's codec carries: null, Boolean, Integer/Long, Double, String, List, Map,
     * and byte[] (a Uint8List) for an object {"$hex": "digits"}.
     */
    public static Object fromJson(String json) throws Exception {
        return plain(new JSONTokener(json).nextValue());
    }

    private static Object plain(Object value) throws Exception {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 1 && object.has("$hex")) return hex(object.getString("$hex"));
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        return value;
    }

    /** Hex digits to the bytes of a Dart Uint8List. */
    public static byte[] hex(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    public static String toJson(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? String.valueOf(value) : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }
}
