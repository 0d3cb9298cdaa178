package ai.calvalia.friend.mqtt.auth;

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel;
import ai.calvalia.friend.mqtt.auth.model.MqttAuthInfo;

import java.util.Map;

import kotlin.coroutines.Continuation;

import np.f;
import np.j_2;

import retrofit2.Response;

/**
 * MQTT 鉴权信息接口。
 *
 */
public interface MqttAuthApi {

    /**
     * 获取 MQTT 认证信息。
     *
     * @param headers 请求头
     * @return MQTT 认证信息响应
     */
    @f("/gateway/device-api/v1/mqtt/auth/info")
    Object info(
            @j_2
            Map<String, String> headers,
            Continuation<? super Response<BaseResponseModel<MqttAuthInfo>>> completion
    );
}
