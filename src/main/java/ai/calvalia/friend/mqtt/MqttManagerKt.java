/*
 * Closes an MQTT client and absorbs any failure so that callers never see an exception.
 */
package ai.calvalia.friend.mqtt;

import io.reactivex.rxjava3.exceptions.AppLog;

import org.eclipse.paho.client.mqttv3.MqttClient;

public final class MqttManagerKt {
    private static final String TAG = "MqttManager";

    static final void disconnectMqttClient(MqttClient client) {
        try {
            // Disconnect is attempted only when connected. If it throws, close still runs and the
            // error is logged through AppLog.error.
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } finally {
                client.close();
            }
        } catch (Exception e) {
            AppLog.error("MqttManager", "disconnect mqtt client error", e);
        }
    }
}
