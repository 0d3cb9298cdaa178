/*
 * Starts BluetoothService through DartSide steps and checks three paths out of it. Media-button
 * key-downs handled by MediaButtonCallback become handleVoiceCall and handleEndVoiceCall calls on
 * the app bridge. A Bluetooth adapter STATE_OFF broadcast clears the service's headset profile.
 * Headset connection broadcasts are published as JSON on the signed-in user's MQTT topic. For that
 * last test, a separate MQTT client on LocalBroker subscribes to the topic derived from the
 * token's hash. In a finally block the test signs the user out and waits for the app's MQTT client
 * to disconnect, so later tests start disconnected.
 */
package ai.calvalia.friend.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.LocalBroker;
import ai.calvalia.friend.core.shared.network.service.UserInfo;
import ai.calvalia.friend.core.shared.network.service.UserSessionManager;
import ai.calvalia.friend.mqtt.MqttManager;
import ai.calvalia.friend.bluetooth.service.BluetoothService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.KeyEvent;
import bluetooth.events.MediaButtonCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BluetoothService: the headset's media keys reach Dart as a voice call; the adapter state reaches the service. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetServiceTest {
    private static final String CHANNEL = "ai.calvalia.friend/app_bridge";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Builds a media-button intent carrying a single KeyEvent with the given action and key code.
     */
    private static Intent key(int action, int code) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    /**
     * BLUETOOTH_CONNECT is granted before the start step. The running service is then taken from
     * the companion's getInstance.
     */
    private BluetoothService service() throws Exception {
        app.step("grant android.permission.BLUETOOTH_CONNECT");
        app.step("service ai.calvalia.friend.bluetooth.service.BluetoothService {}");
        return BluetoothService.Companion.getInstance();
    }

    @Test
    public void mediaKeysStartAndEndTheVoiceCall() throws Exception {
        BluetoothService service = service();
        MediaButtonCallback callback = new MediaButtonCallback(service);
        // Drops lines produced while starting the service, so only calls caused by the keys are
        // counted.
        lines.clear();
        // A PAUSE key-down is consumed (true) and must lead to exactly one handleVoiceCall whose
        // JSON contains bluetooth_media_button.
        assertTrue(callback.onMediaButtonEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        // The wait lets the forwarded call reach the recorded lines before they are counted.
        app.step("wait 100");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("to-dart " + CHANNEL + " handleVoiceCall {\"wakeData\":"));
        assertTrue(lines.get(0), lines.get(0).contains("bluetooth_media_button"));
        lines.clear();
        // A PLAY key-down is also consumed and ends the call with a handleEndVoiceCall that
        // carries no arguments.
        assertTrue(callback.onMediaButtonEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        app.step("wait 100");
        assertEquals(List.of("to-dart " + CHANNEL + " handleEndVoiceCall null"), lines);
        // Key-up events and keys while not intercepting are left to the system.
        lines.clear();
        assertFalse(callback.onMediaButtonEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY)));
        // With interception switched off, even a key-down returns false and sends nothing to Dart.
        service.setInterceptMediaKeys(false);
        assertFalse(callback.onMediaButtonEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        app.step("wait 100");
        assertEquals(List.of(), lines);
    }

    @Test
    public void adapterTurnedOffDropsTheHeadsetProfile() throws Exception {
        BluetoothService service = service();
        // A Robolectric-made BluetoothHeadset is set so there is a profile for the STATE_OFF
        // broadcast to drop.
        service.setHeadsetProfile(org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothHeadset.class));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        app.step("wait 100");
        assertNull(service.getHeadsetProfile());
    }

    /** The headset's connection broadcast: each change is published on the user's MQTT topic. */
    @Test
    public void headsetConnectAndDisconnectAreReportedOverMqtt() throws Exception {
        BluetoothService service = service();
        // This second client reads what the app publishes. It connects to the same local broker
        // address that the app's MqttManager is expected to use.
        MqttClient server = new MqttClient("tcp://" + LocalBroker.shared().address(), MqttClient.generateClientId(), new MemoryPersistence());
        server.connect();
        String token = "token-headset";
        BlockingQueue<String> up = new LinkedBlockingQueue<>();
        // The topic is "device/" + Integer.toHexString(token.hashCode()) + "/up", so the app must
        // derive its topic from the same token in the same way.
        server.subscribe("device/" + Integer.toHexString(token.hashCode()) + "/up", 1, (t, m) -> up.add(new String(m.getPayload(), "UTF-8")));
        try {
            UserSessionManager.INSTANCE.setUserInfo(new UserInfo(1L, "user", null, token));
            // After the user is set, this polls up to 100 times, 50 ms apart, for MqttManager to
            // report a connection.
            for (int i = 0; i < 100 && !MqttManager.INSTANCE.isConnected(); i++) app.step("wait 50");
            BluetoothDevice buds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
            // Naming the device through its shadow lets the published deviceName be checked.
            org.robolectric.Shadows.shadowOf(buds).setName("LT-Buds-2");
            // One broadcast per state. Each must produce its own report, connected true for
            // STATE_CONNECTED and then false for STATE_DISCONNECTED.
            for (int state : new int[] {BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED}) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                        .putExtra(BluetoothProfile.EXTRA_STATE, state).putExtra(BluetoothDevice.EXTRA_DEVICE, buds));
                app.step("wait 100");
                // Reports made before the user signed in (the app's running status) may still arrive: skip them.
                String report;
                // Each poll waits up to 3 s. A null ends the loop, and the assertion below then
                // fails with the text "null".
                do report = up.poll(3, TimeUnit.SECONDS); while (report != null && !report.contains("bluetooth_headset_status"));
                // The prefix check fixes the key order of the JSON as well as the name, the type
                // and the connected flag.
                assertTrue(String.valueOf(report), report != null && report.startsWith("{\"type\":\"bluetooth_headset_status\",\"data\":"
                        + "{\"deviceName\":\"LT-Buds-2\",\"deviceType\":\"headset\",\"connected\":" + (state == BluetoothProfile.STATE_CONNECTED)));
            }
        } finally {
            // Clearing the user and disconnecting, then waiting up to 60 × 50 ms, leaves
            // MqttManager disconnected for later tests even when an assertion above failed.
            UserSessionManager.INSTANCE.setUserInfo(null);
            MqttManager.INSTANCE.disconnect();
            for (int i = 0; i < 60 && MqttManager.INSTANCE.isConnected(); i++) app.step("wait 50");
            // The test's own client is disconnected and closed last, after the app's client is
            // gone.
            server.disconnect();
            server.close();
        }
    }
}
