package ai.calvalia.friend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The MQTT broker of the start and the tests: an embedded Moquette on 127.0.0.1 at a free port,
 * anonymous, in memory. The gateway stand-in hands out its address (mqtt/auth/info).
 */
public final class LocalBroker {
    private static LocalBroker shared;

    private final Properties config = new Properties();
    private Server server;
    public final int port;

    /** The broker of this JVM, started on first use. */
    public static synchronized LocalBroker shared() {
        if (shared == null) {
            try {
                shared = new LocalBroker();
                shared.start();
            } catch (Exception e) {
                throw new IllegalStateException("local broker did not start", e);
            }
        }
        return shared;
    }

    private LocalBroker() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
    }

    /** "127.0.0.1:port", the value of the gateway's mqttBroker. */
    public String address() {
        return "127.0.0.1:" + port;
    }

    public synchronized void start() throws Exception {
        if (server == null) {
            server = new Server();
            server.startServer(new MemoryConfig(config));
        }
    }

    /** The server's side: publishes text on a topic, as the maker's servers send a device its commands. */
    public void publish(String topic, String text) throws Exception {
        MqttClient server = new MqttClient("tcp://" + address(), MqttClient.generateClientId(), new MemoryPersistence());
        server.connect();
        server.publish(topic, new MqttMessage(text.getBytes(StandardCharsets.UTF_8)));
        server.disconnect();
        server.close();
    }

    /** Stops the broker (its clients lose the connection) until start() is called again. */
    public synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }
}
