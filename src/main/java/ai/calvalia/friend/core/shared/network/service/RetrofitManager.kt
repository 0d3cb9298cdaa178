package ai.calvalia.friend.core.shared.network.service

import app.network.ApiClient

/** Creates the gateway services on ApiClient's Retrofit (its host, headers and Gson). */
object RetrofitManager {
    fun <T> create(service: Class<T>): T = ApiClient.getRetrofit().b(service)
}
