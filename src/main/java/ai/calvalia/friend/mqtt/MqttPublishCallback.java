package ai.calvalia.friend.mqtt;

import ai.calvalia.friend.mqtt.payload.Payload;

/**
 * MQTT发布回调。
 *
 */
public interface MqttPublishCallback {

    /**
     * 发布完成回调。
     *
     * @param topic   发布的topic
     * @param payload 发布的消息载荷
     */
    void onPublished(final String topic, Payload payload);

}
