package ai.calvalia.friend.mqtt;

/**
 * MQTT 消息监听器。
 *
 * <p>当收到订阅topic的消息时回调。</p>
 *
 */
public interface MqttMessageListener {

    /**
     * 收到MQTT消息时回调。
     *
     * @param topic   消息topic
     * @param payload 消息载荷
     */
    void onMessage(String topic, String payload);

    /** Hands one received message to Dart through the plugin's channel (DispatchTask kind 3). */
    static void dispatchMessage(MqttPlugin plugin, String message) {
        java.util.Map<String, Object> arguments = new java.util.HashMap<>();
        arguments.put("message", message);
        plugin.getChannel().invokeMethod("onReceiveMqttMessage", arguments);
    }
}
