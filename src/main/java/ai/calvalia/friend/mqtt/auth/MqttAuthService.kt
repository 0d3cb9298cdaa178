package ai.calvalia.friend.mqtt.auth

import ai.calvalia.friend.core.shared.network.service.ServiceException
import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import ai.calvalia.friend.mqtt.auth.model.MqttAuthInfo
import app.network.ApiClient

/** Fetches the MQTT login from the gateway (MqttAuthApi.info); a refused answer throws ServiceException. */
object MqttAuthService {
    @Volatile
    private var api: MqttAuthApi? = null

    @JvmStatic
    fun getInstance(): MqttAuthService = this

    suspend fun info(): BaseResponseModel<MqttAuthInfo> {
        val service = api ?: ApiClient.getRetrofit().b(MqttAuthApi::class.java).also { api = it }
        val response = service.info(emptyMap())
        val body = response.body()
        if (body == null || !body.success) {
            throw ServiceException(body)
        }
        return body
    }

    /** Forgets the service so the next call uses the current host. */
    fun cleanup() {
        api = null
    }
}
