/*
 * Keeps one MQTT connection to the broker that MqttAuthService describes, and lets callers publish
 * payloads and receive command-topic messages through registered listeners. connect,
 * ensureConnected (reached via publish) and the reconnection loop each fetch fresh auth info,
 * connect through connectWithAuthInfo under a mutex, and then subscribe to the command topic. The
 * Paho callback installed at connect time fans incoming messages out to the listeners, and on
 * connection loss it starts an exponential-backoff reconnection job unless disconnect has set
 * isManuallyDisconnected. All work runs in one IO scope, and the flags shared between caller
 * threads, Paho's callback thread and the coroutines are volatile.
 */
package ai.calvalia.friend.mqtt

import ai.calvalia.friend.core.common.utils.GsonUtils
import ai.calvalia.friend.core.shared.network.service.ServiceException
import ai.calvalia.friend.mqtt.auth.MqttAuthService
import ai.calvalia.friend.mqtt.auth.model.MqttAuthInfo
import ai.calvalia.friend.mqtt.payload.Payload
import config.BASE_URL
import io.reactivex.rxjava3.exceptions.AppLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

object MqttManager {

    const val DATA_TYPE_IM_HELPER = "im_helper"
    const val DATA_TYPE_SCREEN_STATE = "screen_state"
    const val DATA_TYPE_BLUETOOTH_HEADSET_STATUS = "bluetooth_headset_status"
    const val DATA_TYPE_RUNNING_STATUS = "running_status"

    /**
     * SupervisorJob keeps a failed child, such as one publish, from cancelling sibling coroutines.
     * Once destroy cancels this scope, later launches from connect or publish never run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Replaced with a new instance on every connect attempt. Publish, subscribe and isConnected
     * read it without taking connectMutex.
     */
    @Volatile
    private var mqttClient: MqttClient? = null

    /**
     * Counts attempts only for connect(). connectionLost also logs it.
     */
    @Volatile
    private var retryCount: Int = 0

    /**
     * The most recently fetched credentials. doPublish takes the publish topic from here and
     * subscribeTopics takes the command topic; disconnect and destroy clear it.
     */
    @Volatile
    private var authInfo: MqttAuthInfo? = null

    /**
     * Set only by disconnect. connect and ensureConnected clear it, and while it is true,
     * connectionLost and the reconnection loop stop reconnecting.
     */
    @Volatile
    private var isManuallyDisconnected: Boolean = false

    @Volatile
    private var isReconnecting: Boolean = false

    @Volatile
    private var reconnectRetryCount: Int = 0

    /**
     * Kept so that startReconnection and disconnect can cancel a running reconnection loop before
     * another one starts.
     */
    private var reconnectJob: Job? = null

    /**
     * Copy-on-write lets messageArrived iterate on Paho's thread while subscribe or unsubscribe
     * change the list from other threads.
     */
    private val listeners: CopyOnWriteArrayList<MqttMessageListener> = CopyOnWriteArrayList()

    /**
     * Shared limit of attempts for both connect() and ensureConnected.
     */
    private const val MAX_RETRY_COUNT = 3
    private const val RETRY_INTERVAL_MILLIS = 2000L
    /**
     * Passed to setTimeToWait, so blocking client calls such as connect give up after 10 seconds.
     */
    private const val CONNECT_TIMEOUT_MILLIS = 10000L

    private const val INITIAL_RECONNECT_DELAY = 1000L
    private const val MAX_RECONNECT_DELAY = 30000L
    private const val RECONNECT_BACKOFF_MULTIPLIER = 2.0
    private const val MAX_RECONNECT_RETRY_COUNT = 10

    // Exponential backoff, capped at MAX_RECONNECT_DELAY
    private fun calculateReconnectDelay(retryCount: Int): Long {
        // retryCount 0 gives 1000 ms, 3 gives 8000 ms, and 5 gives 32000 ms, which minOf caps to
        // 30000.
        val delay = (RECONNECT_BACKOFF_MULTIPLIER.pow(retryCount) * INITIAL_RECONNECT_DELAY).toLong()
        return minOf(delay, MAX_RECONNECT_DELAY)
    }

    /**
     * Returns at once. The retry loop runs in the background and reports its result only through
     * logs.
     */
    fun connect() {
        AppLog.info("MqttManager", "connect")
        scope.launch {
            // Resetting here lets a new connect() get the full three attempts even after an
            // earlier call used them up.
            retryCount = 0
            isManuallyDisconnected = false

            while (retryCount < MAX_RETRY_COUNT) {
                var authError: Exception? = null
                val result = try {
                    // If data is null, result is null while authError stays null, so the else
                    // branch retries instead of treating it as not logged in.
                    val authResponse = MqttAuthService.info()
                    authInfo = authResponse.data
                    authResponse.data
                } catch (e: Exception) {
                    AppLog.error("MqttManager", "auth error: $e")
                    authError = e
                    null
                }

                if (result != null) {
                    try {
                        AppLog.info("MqttManager", "connectWithAuthInfo authInfo: $result")
                        connectWithAuthInfo(result)
                        AppLog.info("MqttManager", "connect success")
                        subscribeTopics()
                        // Leaves the coroutine. subscribeTopics rethrows on failure, so a failed
                        // subscribe falls into the catch and uses up an attempt like a failed
                        // connect.
                        return@launch
                    } catch (e: Exception) {
                        AppLog.error("MqttManager", "connect error: $e, retry ${retryCount + 1}/$MAX_RETRY_COUNT")
                    }
                    
                    // Auth succeeded but the connect or subscribe failed. The break below skips
                    // the useless delay after the last attempt.
                    retryCount++
                    
                    if (retryCount >= MAX_RETRY_COUNT) {
                        AppLog.error("MqttManager", "connect failed after $MAX_RETRY_COUNT attempts")
                        break
                    }
                    delay(RETRY_INTERVAL_MILLIS)
                } else {
                    // Check if it's not logged in error, skip retry in this case
                    if (isNotLoginException(authError)) {
                        AppLog.error("MqttManager", "auth failed: not logged in, skip retry")
                        break
                    }
                    
                    // On this path the while condition, not a break, ends the loop, so the third
                    // auth failure still waits 2 seconds before giving up.
                    retryCount++
                    AppLog.error("MqttManager", "authInfo is null, retry $retryCount/$MAX_RETRY_COUNT")
                    delay(RETRY_INTERVAL_MILLIS)
                }
            }
        }
    }

    fun disconnect() {
        AppLog.info("MqttManager", "disconnect")

        // Set before the client is disconnected, so the connectionLost callback that the
        // disconnect may trigger sees the flag and does not start reconnecting.
        isManuallyDisconnected = true
        reconnectJob?.cancel()
        reconnectJob = null
        isReconnecting = false

        authInfo = null

        mqttClient?.let { client ->
            scope.launch(NonCancellable) { MqttManagerKt.disconnectMqttClient(client) }
        }
        AppLog.info("MqttManager", "disconnected")
    }

    /**
     * The scope cannot be restarted after this, so later connect or publish calls on this
     * singleton do nothing.
     */
    fun destroy() {
        AppLog.info("MqttManager", "destroy")

        disconnect()
        scope.cancel()
        listeners.clear()
        reconnectJob = null
        // The disconnect coroutine launched above holds its own reference, so clearing the field
        // here does not stop it.
        mqttClient = null
        authInfo = null
    }

    fun isConnected(): Boolean {
        // Blocks the calling thread until the IO dispatcher answers, so calling it from a
        // coroutine ties up a thread.
        return runBlocking(Dispatchers.IO) { mqttClient?.isConnected == true }
    }

    fun isReconnecting(): Boolean {
        return isReconnecting
    }

    fun publish(payload: Payload, callback: MqttPublishCallback? = null) {
        // Serialized on the caller's thread. The callback later gets the error string from
        // doPublish, empty on success, on an IO thread.
        val json = GsonUtils.gson.toJson(payload)
        AppLog.info("MqttManager", "publish payload: $json")

        scope.launch {
            val error = doPublish(json)
            callback?.onPublished(error, payload)
        }
    }

    fun subscribe(listener: MqttMessageListener) {
        // addIfAbsent keeps a listener from being registered twice, so it gets each message once.
        listeners.addIfAbsent(listener)
    }

    fun unsubscribe(listener: MqttMessageListener) {
        listeners.remove(listener)
    }

    /**
     * Serializes connecting among connect(), ensureConnected and the reconnection loop. The
     * isConnected check inside the lock lets a racing caller skip a second connect.
     */
    private val connectMutex = Mutex()

    private suspend fun connectWithAuthInfo(authInfo: MqttAuthInfo) {
        connectMutex.withLock {
            if (mqttClient?.isConnected == true) {
                AppLog.info("MqttManager", "connectWithAuthInfo already connected, skip")
                return
            }
            doConnectWithAuthInfo(authInfo)
        }
    }

    private suspend fun doConnectWithAuthInfo(authInfo: MqttAuthInfo) {
        withContext(Dispatchers.IO) {
            // Unacknowledged QoS 1 state lives only in memory and is lost when the process ends.
            val persistence = MemoryPersistence()

            val serverURI = "tcp://${authInfo.broker}"
            val mqttClientId = authInfo.client_id
            AppLog.info("MqttManager", "connectWithAuthInfo serverURI: $serverURI, clientId: $mqttClientId")

            // Closes the previous client before it is replaced. runCatching ignores a failure, for
            // example when that client is still connected.
            mqttClient?.let { runCatching { it.close() } }
            val client = MqttClient(serverURI, mqttClientId, persistence)
            client.setTimeToWait(CONNECT_TIMEOUT_MILLIS)
            mqttClient = client

            val options = MqttConnectOptions().apply {
                userName = authInfo.mqtt_username
                password = authInfo.mqtt_token.toCharArray()
                // Paho's own reconnect is off because connectionLost runs startReconnection
                // instead. Paho reads the two values below in seconds.
                isAutomaticReconnect = false
                connectionTimeout = 30
                keepAliveInterval = 90
                // A persistent session asks the broker to keep subscriptions and queued QoS 1
                // messages for this client_id across reconnects.
                isCleanSession = false
            }

            // Installed before connect so that a loss right after connecting still reaches this
            // handler.
            mqttClient?.setCallback(object : MqttCallback {
                override fun connectionLost(cause: Throwable?) {
                    AppLog.error("MqttManager", "connectionLost cause: $cause")

                    AppLog.error("MqttManager", "connectionLost detailed info:")
                    AppLog.error("MqttManager", "  - Cause type: ${cause?.javaClass?.simpleName}")
                    AppLog.error("MqttManager", "  - Cause message: ${cause?.message}")
                    AppLog.error("MqttManager", "  - Cause localizedMessage: ${cause?.localizedMessage}")
                    AppLog.error("MqttManager", "  - Stack trace: ${cause?.stackTraceToString()}")
                    AppLog.error("MqttManager", "  - Client connected: ${mqttClient?.isConnected}")
                    AppLog.error("MqttManager", "  - Auth info: ${MqttManager.authInfo}")
                    AppLog.error("MqttManager", "  - Current retry count: $retryCount")
                    AppLog.error("MqttManager", "  - Current reconnect retry count: $reconnectRetryCount")
                    AppLog.error("MqttManager", "  - Is reconnecting: $isReconnecting")
                    AppLog.error("MqttManager", "  - Is manually disconnected: $isManuallyDisconnected")
                    AppLog.error("MqttManager", "  - Timestamp: ${System.currentTimeMillis()}")

                    try {
                        // Uses the authInfo parameter captured when this client was built, while
                        // the next line reads the current shared field.
                        AppLog.error("MqttManager", "  - Server URI: tcp://${authInfo.broker}")
                        AppLog.error("MqttManager", "  - Client ID: ${MqttManager.authInfo?.client_id}")
                    } catch (e: Exception) {
                        AppLog.error("MqttManager", "  - Error getting connection info: $e")
                    }

                    if (isManuallyDisconnected) {
                        AppLog.info("MqttManager", "manually disconnected, skip reconnection")
                        return
                    }

                    AppLog.info("MqttManager", "starting reconnection process...")
                    // Runs on Paho's callback thread. startReconnection only launches a coroutine,
                    // so the callback returns quickly.
                    startReconnection()
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {
                    AppLog.info("MqttManager", "deliveryComplete token: $token")
                }

                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    // MqttMessage.toString decodes the payload bytes as a string.
                    val payload = message?.toString()
                    AppLog.info("MqttManager", "messageArrived topic: $topic, payloadText: $payload")

                    if (topic != null && payload != null) {
                        listeners.forEach {
                            // Each listener is wrapped in its own try, so one that throws does not
                            // stop the others from getting the message.
                            try {
                                it.onMessage(topic, payload)
                            } catch (e: Exception) {
                                AppLog.error("MqttManager", "failed to parse message: $e")
                            }
                        }
                    }
                }
            })

            // Blocks for up to CONNECT_TIMEOUT_MILLIS and throws on failure. The exception reaches
            // the retry loop of whichever caller is connecting.
            mqttClient?.connect(options)

            if (mqttClient?.isConnected == true) {
                AppLog.info("MqttManager", "MQTT connection fully established")
            } else {
                AppLog.error("MqttManager", "MQTT connection timeout, subsequent operations may fail")
            }
        }
    }

    /**
     * Returns an error code string, or an empty string once the message has been handed to the
     * client.
     */
    private suspend fun doPublish(payload: String): String {
        if (!ensureConnected()) {
            AppLog.error("MqttManager", "publish failed to connect")
            return "ensure_connect_fail"
        }

        val client = mqttClient
        if (client == null) {
            AppLog.error("MqttManager", "mqttClient is null")
            return "mqtt_client_null"
        }

        // Checked again because ensureConnected can return true while doConnectWithAuthInfo only
        // logs a failed connection.
        if (!client.isConnected) {
            AppLog.error("MqttManager", "publish mqttClient is still not connected after connection attempt")
            return "mqtt_client_disconnect"
        }

        val info = authInfo
        if (info == null) {
            AppLog.error("MqttManager", "authInfo is null")
            return "auth_info_null"
        }

        // QoS 1 means the broker acknowledges delivery, at least once, and non-retained means late
        // subscribers do not get it.
        val mqttMessage = MqttMessage(payload.toByteArray(Charsets.UTF_8)).apply {
            qos = 1
            isRetained = false
        }
        try {
            client.publish(info.topic, mqttMessage)
            AppLog.info("MqttManager", "published to topic: ${info.topic}")
            return ""
        } catch (e: Exception) {
            AppLog.error("MqttManager", "fail to publish to topic: ${info.topic}, error: $e")
            return "publish_error"
        }
    }

    /**
     * Returns at once when the client is already connected. Otherwise it retries like connect()
     * but waits for the result and does not skip retries on not-logged-in errors.
     */
    private suspend fun ensureConnected(): Boolean {
        val client = mqttClient
        if (client != null && client.isConnected) {
            return true
        }

        AppLog.info("MqttManager", "Client not connected, attempting to connect...")

        // With an empty BASE_URL it returns false without trying to authenticate.
        if (BASE_URL.isEmpty()) {
            AppLog.debug("MqttManager", "BASE_URL is empty")
            return false
        }

        // Cleared so that a connection made for a publish after disconnect can reconnect on its
        // own when it is lost.
        isManuallyDisconnected = false

        // Attempts here are counted locally, not in the shared retryCount
        var attempt = 0

        while (attempt < MAX_RETRY_COUNT) {
            val authInfoResult = try {
                val authInfo = MqttAuthService.info().data
                MqttManager.authInfo = authInfo
                authInfo
            } catch (e: Exception) {
                AppLog.error("MqttManager", "auth error: $e")
                null
            }

            if (authInfoResult == null) {
                // A failed auth uses up an attempt, and the while condition ends the loop after
                // the third one.
                attempt++
                AppLog.error("MqttManager", "authInfo is null, retry $attempt/$MAX_RETRY_COUNT")
                delay(RETRY_INTERVAL_MILLIS)
                continue
            }

            try {
                connectWithAuthInfo(authInfoResult)
                subscribeTopics()
                AppLog.info("MqttManager", "Client connected successfully")
                return true
            } catch (e: Exception) {
                AppLog.error("MqttManager", "connect error: $e, retry ${attempt + 1}/$MAX_RETRY_COUNT")
            }

            attempt++

            if (attempt >= MAX_RETRY_COUNT) {
                return false
            }

            delay(RETRY_INTERVAL_MILLIS)
        }

        return false
    }

    /**
     * Returns false for null, for any other exception type, and when the ServiceException has no
     * response.
     */
    private fun isNotLoginException(e: Exception?): Boolean {
        if (e is ServiceException) {
            val response = e.response
            if (response?.hasNotLogin() == true) {
                return true
            }
        }
        return false
    }

    private fun startReconnection() {
        // Cancels any earlier loop, so at most one reconnection job runs at a time.
        reconnectJob?.cancel()

        if (isManuallyDisconnected) {
            AppLog.info("MqttManager", "manually disconnected, skip reconnection")
            return
        }

        isReconnecting = true
        // Each connection loss starts a new backoff from 1 second.
        reconnectRetryCount = 0

        reconnectJob = scope.launch {
            AppLog.info("MqttManager", "start reconnection")

            while (reconnectRetryCount < MAX_RECONNECT_RETRY_COUNT && !isManuallyDisconnected) {
                try {
                    // If every attempt fails quickly, the waits add up to 1+2+4+8+16+30×5 = 181
                    // seconds over ten attempts.
                    val delayTime = calculateReconnectDelay(reconnectRetryCount)
                    AppLog.info("MqttManager", "reconnection attempt ${reconnectRetryCount + 1}/$MAX_RECONNECT_RETRY_COUNT, delay: ${delayTime}ms")

                    delay(delayTime)

                    // Checked again after the wait, because disconnect may have been called while
                    // this coroutine was sleeping.
                    if (isManuallyDisconnected) {
                        AppLog.info("MqttManager", "manually disconnected during reconnection")
                        break
                    }

                    val authInfoResult = try {
                        val authInfo = MqttAuthService.info().data
                        MqttManager.authInfo = authInfo
                        authInfo
                    } catch (e: Exception) {
                        AppLog.error("MqttManager", "reconnection auth error: $e")
                        null
                    }

                    if (authInfoResult == null) {
                        // A failed auth counts as an attempt, so an auth server that stays down
                        // ends the loop after ten waits.
                        reconnectRetryCount++
                        continue
                    }

                    try {
                        // The old client is disconnected first, and doConnectWithAuthInfo then
                        // closes it before making a new one.
                        mqttClient?.let { client ->
                            withContext(Dispatchers.IO) {
                                MqttManagerKt.disconnectMqttClient(client)
                            }
                        }

                        connectWithAuthInfo(authInfoResult)
                        subscribeTopics()

                        AppLog.info("MqttManager", "reconnection successful")
                        isReconnecting = false
                        reconnectRetryCount = 0
                        return@launch
                    } catch (e: Exception) {
                        AppLog.error("MqttManager", "reconnection attempt failed: $e")
                        reconnectRetryCount++
                    }

                } catch (e: Exception) {
                    // Rethrown so that a cancel from disconnect or a later startReconnection ends
                    // the loop instead of counting as a failed attempt.
                    if (e is CancellationException) throw e
                    AppLog.error("MqttManager", "reconnection error: $e")
                    reconnectRetryCount++
                }
            }

            // When the loop ends because of a manual disconnect, disconnect has already reset
            // isReconnecting.
            if (reconnectRetryCount >= MAX_RECONNECT_RETRY_COUNT) {
                AppLog.error("MqttManager", "reconnection failed after $MAX_RECONNECT_RETRY_COUNT attempts")
                isReconnecting = false
            }
        }
    }

    /**
     * Returns null when there is no auth info or command_topic, and returns Unit after
     * subscribing; callers ignore the value.
     */
    private suspend fun subscribeTopics() = withContext(Dispatchers.IO) {
        val info = authInfo ?: return@withContext null
        val commandTopic = info.command_topic ?: return@withContext null

        try {
            mqttClient?.subscribe(commandTopic, 1)
            AppLog.info("MqttManager", "resubscribed to topic: $commandTopic")
        } catch (e: Exception) {
            AppLog.error("MqttManager", "failed to resubscribe to topic: $e")
            // Rethrown so that the calling connect path counts a failed subscribe as a failed
            // connection attempt.
            throw e
        }
        Unit
    }
}
