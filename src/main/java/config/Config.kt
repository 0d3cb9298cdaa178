package config

import app.network.ApiClient

/** The gateway host that ApiClient talks to; empty until ApiClient.setHost is called. */
val BASE_URL: String
    get() = ApiClient.host
