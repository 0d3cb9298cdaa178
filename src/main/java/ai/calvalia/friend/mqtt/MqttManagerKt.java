/*
 * Closes an MQTT client and absorbs any failure so that callers never see an exception.
 */
package ai.calvalia.friend.mqtt;

import io.reactivex.rxjava3.exceptions.a_2;

import org.eclipse.paho.client.mqttv3.MqttClient;

public final class MqttManagerKt {
    private static final String TAG = "MqttManager";

    static final void disconnectMqttClient(MqttClient client) {
        try {
            // Disconnect is attempted only when connected. If it throws, close still runs and the
            // error is logged through a_2.k.
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } finally {
                client.close();
            }
        } catch (Exception e) {
            a_2.k("MqttManager", "disconnect mqtt client error", e);
        }
    }
}
