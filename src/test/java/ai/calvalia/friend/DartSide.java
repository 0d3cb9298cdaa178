package ai.calvalia.friend;

import ai.calvalia.friend.oaid.OaidManager;
import app.network.ApiClient;
import gateway.Gateway;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import standin.bluetooth.EarbudsPeer;
import standin.bluetooth.SerialPeer;
import standin.media.MediaStoreProvider;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowService;

/**
 * Starts the app under Robolectric and plays the Dart side: runs step lines (see README) and hands
 * each line that comes back to out. The launcher and the tests drive the app through it.
 */
public class DartSide {
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    private final Set<String> listening = new HashSet<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final BluetoothHeadset headsetProfile = Shadow.newInstanceOf(BluetoothHeadset.class);
    private final Map<String, Object> answers = new HashMap<>();
    private final Consumer<String> out;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor dart;
    private Thread peer;
    private standin.watch.WatchLink watch;
    private int watchSent;
    private final android.os.Handler mainThread = new android.os.Handler(Looper.getMainLooper());

    public DartSide(Consumer<String> out) {
        this.out = out;
        Application app = RuntimeEnvironment.getApplication();
        // The system's browser: http and https views resolve; anything else has no activity.
        shadowOf(app).checkActivities(true);
        IntentFilter browser = systemFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        systemActivity(new ComponentName("system.browser", "system.browser.Browser"), browser);
        // The system's permission prompt and its prompt to turn Bluetooth on (steps answer the first).
        systemActivity(new ComponentName(app.getPackageManager().getPermissionControllerPackageName(), "system.Permissions"),
                systemFilter(PackageManager.ACTION_REQUEST_PERMISSIONS));
        systemActivity(new ComponentName("system.bluetooth", "system.bluetooth.Prompt"), systemFilter(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        // The system's prompt to exempt an app from battery optimization (no other settings screen).
        IntentFilter exemption = systemFilter(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        exemption.addDataScheme("package");
        systemActivity(new ComponentName("system.settings", "system.settings.BatteryExemption"), exemption);
        // The maker's gateway is the local stand-in: ApiClient's host and the OAID certificate address.
        Gateway gateway = Gateway.shared();
        ApiClient.INSTANCE.setHost(gateway.host());
        gateway.mqttBroker = LocalBroker.shared().address();
        OaidManager.INSTANCE.setCertFetchEndpoint(gateway.url("/cert/oaid.cert.pem"));
        com.aliyun.emas.apm.ReportUploader.ONLINE_URL = gateway.url("/log/upload");
        com.aliyun.emas.apm.ReportUploader.PREVIEW_URL = gateway.url("/log/upload");
        holder.TaggedHolder.otaBaseUrl = gateway.url("/api/ota/");
        // The system's Bluetooth headset profile, with no headset connected yet (see the headset step).
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
        // The system's media store, and its media player: Robolectric's decodes nothing, so each file plays as a 1 s clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.setDartHandler((channel, message, reply) -> {
            if (listening.contains(channel)) {
                out.accept("event " + channel + " " + (message == null ? "end" : envelope(message)));
            } else {
                MethodCall call = codec.decodeMethodCall(message);
                out.accept("to-dart " + channel + " " + call.method + " " + toJson(call.arguments));
                String key = channel + " " + call.method;
                reply.reply(answers.containsKey(key) ? codec.encodeSuccessEnvelope(answers.get(key)) : null);
            }
        });
    }

    /** Runs one step line. */
    public void step(String line) throws Exception {
        // "$gateway" in a step stands for the gateway stand-in's host:port.
        line = line.replace("$gateway", Gateway.shared().host());
        String[] parts = line.split("\\s+", 4);
        switch (parts[0]) {
            case "call":
                call(parts[1], parts[2], parts.length > 3 ? parts[3] : "null");
                break;
            case "answer":
                answers.put(parts[1] + " " + parts[2], fromJson(parts.length > 3 ? parts[3] : "null"));
                break;
            case "resume":
                controller.pause().resume();
                break;
            case "listen":
                listening.add(parts[1]);
                dart.handleMessageFromDart(parts[1], codec.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
                break;
            case "cancel":
                dart.handleMessageFromDart(parts[1], codec.encodeMethodCall(new MethodCall("cancel", null)), reply -> { });
                break;
            case "network":
                network(line.split("\\s+"));
                break;
            case "send":
                String[] send = line.split("\\s+", 3);
                String message = send.length > 2 ? send[2] : "null";
                // The codec of the channel that the app set up (a pigeon codec reads and writes its own classes too).
                @SuppressWarnings("unchecked")
                MessageCodec<Object> channelCodec = (MessageCodec<Object>) BasicMessageChannel.codecs.getOrDefault(parts[1], StandardMessageCodec.INSTANCE);
                dart.handleMessageFromDart(parts[1], channelCodec.encodeMessage(typed(channelCodec, fromJson(message))),
                        reply -> out.accept("reply " + parts[1] + " " + toJson(shown(channelCodec.decodeMessage(reply)))));
                break;
            case "broadcast":
                activity.sendBroadcast(new Intent(parts[1]).putExtras(extras(rest(line, 2))));
                break;
            case "service":
                Intent intent = new Intent().putExtras(extras(rest(line, 2)));
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(parts[1]);
                // A running service gets the command, as the system delivers it; a stopped one is created anew.
                ServiceController<? extends Service> service = services.get(parts[1]);
                if (service == null) service = Robolectric.buildService(cls, intent).create();
                service.withIntent(intent).startCommand(0, 1);
                services.put(parts[1], service);
                ShadowService shadow = shadowOf(service.get());
                if (shadow.isStoppedBySelf()) {
                    stopped(parts[1]);
                } else {
                    Notification shown = shadow.getLastForegroundNotification();
                    out.accept("service " + parts[1] + (shown == null ? " running" : " foreground "
                            + shadow.getLastForegroundNotificationId() + " " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
                }
                break;
            case "grant":
                // The user allows the named runtime permissions.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(line.split("\\s+", 2)[1].split("\\s+"));
                // Drawing over other apps is a setting that the user turns on, not a runtime grant.
                if (line.contains("android.permission.SYSTEM_ALERT_WINDOW")) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                break;
            case "headset":
                headset(rest(line, 1));
                break;
            case "permissions":
                answerPermissions(parts[1].equals("grant"));
                break;
            case "bluetooth":
                bluetoothDevice(parts[1], parts[2], parts.length > 3 ? parts[3] : null);
                break;
            case "watch":
                // The stand-in watch at that address (accepting each link the app opens); "watch drop" / "watch back": it leaves / returns.
                if (parts[1].equals("drop")) {
                    watch.drop();
                } else if (parts[1].equals("back")) {
                    watch.connect();
                } else if (parts[1].equals("reply")) {
                    // "watch reply <category> <command> [hex payload]": the watch's reply as the link layer hands it on.
                    String[] reply = line.split("\\s+");
                    com.lormeza.syncservice.protocol.packet.Datagram datagram = new com.lormeza.syncservice.protocol.packet.Datagram();
                    datagram.packet.setCategory(Integer.parseInt(reply[2]));
                    datagram.packet.setCommand(Integer.parseInt(reply[3]));
                    byte[] payload = reply.length > 4 ? hex(reply[4]) : new byte[0];
                    datagram.packet.setPayload(payload);
                    datagram.packet.setDataLength(payload.length + 4);
                    app.bluetooth.QueueManager.sessionHolder.accept(datagram);
                } else if (parts[1].equals("sent")) {
                    // "watch sent": each command frame the watch got since the last one: category, command, the bytes after the length.
                    List<byte[]> frames = watch.writesTo(com.lormeza.syncservice.protocol.packet.GlobalUuid.SYNC_WRITE);
                    for (byte[] f : frames.subList(watchSent, frames.size())) {
                        if ((f[0] >> 5 & 7) != 1 && f.length > 5) {
                            out.accept("sent " + (f[1] & 0xff) + " " + f[5] + " " + hexOf(Arrays.copyOfRange(f, 4, f.length)));
                        }
                    }
                    watchSent = frames.size();
                } else if (parts[1].equals("transit")) {
                    // "watch transit <hex frame>": the watch sends a transit-code frame (a notification on its read characteristic).
                    watch.notify(app.transit.TransitCodeService.Companion.getREAD_UUID(), hex(parts[2]));
                } else {
                    watch = new standin.watch.WatchLink(activity.getSystemService(BluetoothManager.class).getAdapter(), parts[1]);
                    watch.autoConnect = true;
                    watch.onWrite = (uuid, value) -> {
                        if (uuid.equals(app.transit.TransitCodeService.Companion.getWRITE_UUID())) {
                            mainThread.post(() -> out.accept("watch transit-got " + hexOf(value)));
                        }
                    };
                }
                break;
            case "firmware": {
                // "firmware <model> <version> <file>": the firmware server's newest firmware for that model is this file.
                String[] f = line.split("\\s+");
                java.io.File file = new java.io.File(f[3]);
                Gateway gateway = Gateway.shared();
                gateway.stored(file.getName()).getParentFile().mkdirs();
                java.nio.file.Files.copy(file.toPath(), gateway.stored(file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(file.toPath()));
                gateway.firmwareVersions.put(f[1], Map.of("version", f[2], "url", gateway.url("/files/" + file.getName()), "md5", String.format("%032x", new java.math.BigInteger(1, md5))));
                break;
            }
            case "nfc":
                // "nfc on": the phone has NFC, and it is turned on.
                org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
                shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
                break;
            case "tcp":
                // "tcp <port>": a server on 127.0.0.1 at that port; it prints what it gets and sends it back.
                tcpEcho(Integer.parseInt(parts[1]));
                break;
            case "background":
                controller.pause().stop();
                break;
            case "foreground":
                controller.restart().resume();
                break;
            case "broker":
                if (parts[1].equals("stop")) LocalBroker.shared().stop(); else LocalBroker.shared().start();
                break;
            case "mqtt":
                LocalBroker.shared().publish(parts[1], rest(line, 2));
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

    /** A filter for the action, in the default category as resolveActivity asks. */
    private static IntentFilter systemFilter(String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /** An activity of the system that the filter resolves to. */
    private static void systemActivity(ComponentName component, IntentFilter filter) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's answer to the last permission prompt: a grant holds for later checks too. */
    private void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    /**
     * A Classic Bluetooth device in range: "found" is announced as discovery finds it; "bonded" joins the
     * adapter's bonded devices, and the stand-in serial peer answers on the RFCOMM link ("earbuds": the earbuds'
     * stand-in answers there; under the launcher's RfcommPeers a new one on each socket the app opens, else one for all
     * devices, as Robolectric gives every device the same socket); "le": a BLE device's advertisement reaches the
     * running LE scans.
     */
    private void bluetoothDevice(String kind, String address, String name) throws Exception {
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        if (kind.equals("found")) {
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            return;
        }
        if (kind.equals("le")) {
            // A BLE advertisement, as the running LE scans receive it (the stand-in watch's at its address).
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
            android.bluetooth.le.ScanRecord record = watch != null && watch.device.getAddress().equals(address)
                    ? android.bluetooth.le.ScanRecord.parseFromBytes(standin.watch.WatchPeer.advertisement(address)) : null;
            android.bluetooth.le.ScanResult result = new android.bluetooth.le.ScanResult(device, record, -50, 0L);
            for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            return;
        }
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        if (shadowOf(device) instanceof RfcommPeers) {
            RfcommPeers.kinds.put(address, kind);
        } else if (peer == null) {
            peer = startPeer(kind, shadowOf(device.createRfcommSocketToServiceRecord(null)));
        }
    }

    /** The stand-in peer of that kind ("earbuds", else a serial device), answering on the socket's far end. */
    private static Thread startPeer(String kind, ShadowBluetoothSocket socket) {
        Thread peer = kind.equals("earbuds") ? new EarbudsPeer(socket.getOutputStreamSink(), socket.getInputStreamFeeder())
                : new SerialPeer(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        peer.start();
        return peer;
    }

    /**
     * The launcher's Bluetooth devices (Launcher's @Config): as on a phone, each RFCOMM socket that the app opens to a
     * device of a "bluetooth bonded|earbuds" step is a new one, with a new stand-in peer of that kind on it (Robolectric's
     * shadow hands out one socket for all calls, which can't connect again once the app has closed it).
     */
    @org.robolectric.annotation.Implements(BluetoothDevice.class)
    public static class RfcommPeers extends org.robolectric.shadows.ShadowBluetoothDevice {
        static final Map<String, String> kinds = new java.util.concurrent.ConcurrentHashMap<>();
        @org.robolectric.annotation.RealObject private BluetoothDevice device;

        @org.robolectric.annotation.Implementation
        protected android.bluetooth.BluetoothSocket createRfcommSocketToServiceRecord(java.util.UUID uuid) throws java.io.IOException {
            String kind = kinds.get(device.getAddress());
            if (kind == null) return super.createRfcommSocketToServiceRecord(uuid);
            android.bluetooth.BluetoothSocket socket = Shadow.newInstanceOf(android.bluetooth.BluetoothSocket.class);
            startPeer(kind, shadowOf(socket));
            return socket;
        }
    }

    /**
     * The system gets a connected Bluetooth headset of that name: the adapter's HEADSET profile lists it,
     * and its SCO link is an audio output that can carry a call.
     */
    private void headset(String name) {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(headsetProfile).addConnectedDevice(device);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        AudioDeviceInfo sco = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build();
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        audio.addOutputDevice(sco, true);
        audio.addAvailableCommunicationDevice(sco, true);
    }

    private void tcpEcho(int port) throws java.io.IOException {
        java.net.ServerSocket server = new java.net.ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (java.net.Socket client = server.accept()) {
                    byte[] buffer = new byte[1024];
                    for (int n; (n = client.getInputStream().read(buffer)) > 0; ) {
                        byte[] got = java.util.Arrays.copyOf(buffer, n);
                        mainThread.post(() -> out.accept("tcp got " + hexOf(got)));
                        client.getOutputStream().write(got);
                    }
                } catch (java.io.IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static String hexOf(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /**
     * The system's default network: "lost" (no network is active any more), "none" (active,
     * without internet) or its transports (wifi, mobile, ethernet, vpn, bluetooth); the callbacks hear the change.
     */
    private void network(String[] words) {
        android.net.ConnectivityManager cm = activity.getSystemService(android.net.ConnectivityManager.class);
        // The shadow tells the registered callbacks when the default network goes (onLost) or comes back (onAvailable).
        if (words[1].equals("lost") || cm.getActiveNetwork() == null) shadowOf(cm).setDefaultNetworkActive(!words[1].equals("lost"));
        if (words[1].equals("lost")) return;
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        List<String> transports = List.of("mobile", "wifi", "bluetooth", "ethernet", "vpn");
        for (int i = 1; i < words.length && !words[i].equals("none"); i++) {
            shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addTransportType(transports.indexOf(words[i]));
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Sends a method call as Dart would and prints the reply line when it comes. */
    public void call(String channel, String method, String jsonArguments) throws Exception {
        String prefix = "reply " + channel + " " + method + " ";
        dart.handleMessageFromDart(channel, codec.encodeMethodCall(new MethodCall(method, fromJson(jsonArguments))),
                reply -> out.accept(prefix + (reply == null ? "notImplemented" : envelope(reply))));
        idle();
    }

    /**
     * Lets the main looper run what is due, and prints the activities started meanwhile; a running service that the
     * app stopped (stopService, stopSelf) is ended as the system ends it.
     */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.accept("started " + started.toUri(0));
        }
        Intent stopped;
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            if (stopped.getComponent() != null) stopped(stopped.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) stopped(name);
        }
    }

    /** The system ends the running service of that class (onDestroy), if there is one. */
    private void stopped(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service == null) return;
        service.destroy();
        out.accept("service " + name + " stopped");
    }

    private String envelope(java.nio.ByteBuffer reply) {
        try {
            return "success " + toJson(codec.decodeEnvelope(reply));
        } catch (StandardMethodCodec.FlutterException e) {
            return "error " + e.code + " " + e.getMessage();
        }
    }

    /**
     * A message's {"$type": n, "fields": v} is a value of the codec's own type n (a pigeon class) with those fields,
     * read by the codec as Dart writes it: the byte n, then v.
     */
    private static Object typed(MessageCodec<Object> codec, Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(typed(codec, item));
            return list;
        }
        if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey("$type")) return value;
        java.nio.ByteBuffer fields = codec.encodeMessage(((Map<?, ?>) value).get("fields"));
        java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocateDirect(fields.remaining() + 1);
        bytes.put((byte) (int) (Integer) ((Map<?, ?>) value).get("$type")).put(fields).flip();
        return codec.decodeMessage(bytes);
    }

    /** A reply's values of the codec's own classes (which JSON has no place for) print as their toString. */
    private static Object shown(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(shown(item));
            return list;
        }
        return value == null || JSONObject.wrap(value) != null ? value : value.toString();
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
