/*
 * Keeps the auth-info endpoint path as a private constant. It is the same path declared on
 * MqttAuthApi.info.
 */
package ai.calvalia.friend.mqtt.auth;

public final class MqttAuthServiceKt {
    /**
     * MQTT 鉴权信息接口地址。
     */
    private static final String URL_MQTT_AUTH_INFO = "/gateway/device-api/v1/mqtt/auth/info";
}
