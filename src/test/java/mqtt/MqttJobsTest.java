package mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.LocalBroker;
import ai.calvalia.friend.core.shared.network.service.UserInfo;
import ai.calvalia.friend.core.shared.network.service.UserSessionManager;
import ai.calvalia.friend.mqtt.MqttManager;
import ai.calvalia.friend.mqtt.MqttMessageListener;
import ai.calvalia.friend.mqtt.payload.SimplePayload;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import screenstate.ScreenStateCenter;

/** The MQTT jobs through the app as it is joined: the gateway's auth answer, the local broker, the "mqtt" channel. */
@RunWith(RobolectricTestRunner.class)
public class MqttJobsTest {
    private final List<String> lines = new CopyOnWriteArrayList<>();
    private DartSide dart;
    private MqttClient peer;

    @Before
    public void start() throws Exception {
        signOut();
        dart = new DartSide(lines::add);
        peer = new MqttClient("tcp://" + LocalBroker.shared().address(), MqttClient.generateClientId(), new MemoryPersistence());
        peer.connect();
    }

    @After
    public void stop() throws Exception {
        LocalBroker.shared().start();
        if (peer.isConnected()) peer.disconnect();
        peer.close();
        signOut();
    }

    /** No user and no link, whatever an earlier test left. */
    private static void signOut() throws Exception {
        UserSessionManager.INSTANCE.setUserInfo(null);
        MqttManager.INSTANCE.disconnect();
        await(() -> !MqttManager.INSTANCE.isConnected(), 3000);
    }

    /** Signs a user in, as Dart's login status does, and waits for the link; returns the gateway's name for the user. */
    private String signIn(String token) throws Exception {
        UserSessionManager.INSTANCE.setUserInfo(new UserInfo(1L, "user", null, token));
        assertTrue("connected", await(MqttManager.INSTANCE::isConnected, 5000));
        return Integer.toHexString(token.hashCode());
    }

    private BlockingQueue<String> listen(String topic) throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        peer.subscribe(topic, 1, (t, m) -> messages.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
        return messages;
    }

    /**
     * The next message of this type on the user's topic. Others are skipped: the report of the app's start, made before
     * the user signed in, and the reports of the handlers that the apps of earlier tests left in the process-wide
     * ScreenStateCenter, which go out once a link is up.
     */
    private static String next(BlockingQueue<String> up, String type) throws InterruptedException {
        String message;
        do message = up.poll(3, TimeUnit.SECONDS); while (message != null && !message.startsWith("{\"type\":\"" + type + "\""));
        return message;
    }

    private static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void sessionConnectsAndCommandReachesDart() throws Exception {
        String user = signIn("token-command");
        String expected = "to-dart mqtt onReceiveMqttMessage {\"message\":\"{\\\"action\\\":\\\"ring\\\"}\"}";
        // The link reports connected just before it subscribes to the command topic: a command sent in between is
        // not delivered, so the server sends it again, as it would.
        for (int i = 0; i < 3 && !lines.contains(expected); i++) {
            peer.publish("device/" + user + "/command", new MqttMessage("{\"action\":\"ring\"}".getBytes(StandardCharsets.UTF_8)));
            await(() -> lines.contains(expected), 1500);
        }
        assertTrue(String.valueOf(lines), lines.contains(expected));
    }

    @Test
    public void aThrowingListenerLeavesTheCommandToTheNext() throws Exception {
        String user = signIn("token-listeners");
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        MqttMessageListener thrower = (topic, payload) -> { throw new IllegalStateException("bad listener"); };
        MqttMessageListener recorder = (topic, payload) -> got.add(payload);
        MqttManager.INSTANCE.subscribe(thrower);
        MqttManager.INSTANCE.subscribe(recorder);
        try {
            String message = null;
            for (int i = 0; i < 3 && message == null; i++) {
                peer.publish("device/" + user + "/command", new MqttMessage("{\"action\":\"ring\"}".getBytes(StandardCharsets.UTF_8)));
                message = got.poll(1500, TimeUnit.MILLISECONDS);
            }
            assertEquals("{\"action\":\"ring\"}", message);
        } finally {
            MqttManager.INSTANCE.unsubscribe(thrower);
            MqttManager.INSTANCE.unsubscribe(recorder);
        }
    }

    @Test
    public void publishCallsBackAndReachesTopic() throws Exception {
        BlockingQueue<String> up = listen("device/" + signIn("token-publish") + "/up");
        BlockingQueue<String> reasons = new LinkedBlockingQueue<>();
        MqttManager.INSTANCE.publish(new SimplePayload("im_helper", Map.of("text", "hi")), (reason, payload) -> reasons.add(reason));
        assertEquals("", reasons.poll(3, TimeUnit.SECONDS));
        assertEquals("{\"type\":\"im_helper\",\"data\":{\"text\":\"hi\"}}", next(up, "im_helper"));
    }

    @Test
    public void screenStateIsReported() throws Exception {
        BlockingQueue<String> up = listen("device/" + signIn("token-screen") + "/up");
        ScreenStateCenter.notifyScreenState(false, true);
        String first = next(up, "screen_state");
        assertTrue(first, first.startsWith("{\"type\":\"screen_state\",\"data\":{\"screen\":\"off\",\"state\":\"locked\",\"timestamp\":"));
        ScreenStateCenter.notifyScreenState(true, false);
        // Each app that a test built registered its handlers in the process-wide center: skip their copies.
        String message;
        do message = next(up, "screen_state"); while (message != null && message.contains("\"locked\""));
        assertTrue(message, message.contains("\"screen\":\"on\",\"state\":\"unlocked\""));
    }

    @Test
    public void runningStatusIsReportedOnBackgroundAndForeground() throws Exception {
        BlockingQueue<String> up = listen("device/" + signIn("token-running") + "/up");
        dart.controller.pause().stop();
        dart.controller.restart().resume();
        // The report of the start, made before the user signed in, may still arrive once the link is up.
        String message;
        do message = next(up, "running_status"); while (message != null && message.contains("\"foreground\":true"));
        assertTrue(message, message.matches("\\{\"type\":\"running_status\",\"data\":\\{\"foreground\":false,\"timestamp\":\\d+,\"source\":\"android\"}}"));
        assertTrue(next(up, "running_status").contains("\"foreground\":true"));
    }

    @Test
    public void brokerDownFailsPublishThenReconnects() throws Exception {
        signIn("token-down");
        LocalBroker.shared().stop();
        assertTrue("reconnecting", await(MqttManager.INSTANCE::isReconnecting, 3000));
        BlockingQueue<String> reasons = new LinkedBlockingQueue<>();
        MqttManager.INSTANCE.publish(new SimplePayload("im_helper", "lost"), (reason, payload) -> reasons.add(reason));
        assertEquals("ensure_connect_fail", reasons.poll(15, TimeUnit.SECONDS));
        LocalBroker.shared().start();
        assertTrue("reconnected", await(() -> MqttManager.INSTANCE.isConnected() && !MqttManager.INSTANCE.isReconnecting(), 10000));
    }
}
