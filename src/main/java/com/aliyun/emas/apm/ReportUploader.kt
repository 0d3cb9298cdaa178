/*
 * Sends each ReportData as a signed, gzip-compressed JSON POST on a small thread pool, and hands
 * the outcome back through a ReportCompleter whose task report returns at once. report gives a
 * ReportTask to the executor, or completes the future as failed when 100 tasks already wait. The
 * task runs uploadReport, which builds the JSON, compresses it, opens a connection to the online
 * or preview endpoint and sets headers that include an HMAC signature over the compressed body. It
 * then writes the body and records the response code outcome and error text on the same ReportData
 * before completing. The worker then sleeps six seconds before taking its next task.
 */
package com.aliyun.emas.apm

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.aliyun.emas.apm.logger.Logger
import com.aliyun.emas.apm.report.AppInfo
import com.aliyun.emas.apm.report.ReportData
import com.aliyun.emas.apm.report.Reporter
import com.aliyun.emas.apm.util.AppUtils
import com.aliyun.emas.apm.util.DeviceUtils
import com.aliyun.emas.apm.util.HmacUtils
import com.aliyun.emas.apm.util.NetworkUtils
import com.aliyun.emas.apm.util.UUIDUtils
import com.ut.device.UTDevice
import tasks.ReportCompleter
import tasks.ReportFuture
import org.json.JSONObject
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPOutputStream

class ReportUploader(
    private val context: Context,
    private val apmOptions: ApmOptions,
    private val apmSession: ApmSession,
    private val logger: Logger,
    private val startupTime: StartupTime,
) : Reporter {

    private val threadCounter = AtomicInteger(1)
    /**
     * Holds at most 100 entries, and report compares its size with this same bound. report also
     * locks on this queue, so for concurrent callers the size check and the hand-off happen
     * together.
     */
    private val taskQueue: BlockingQueue<Runnable> = ArrayBlockingQueue(100)

    /**
     * Runs two core threads and up to five in all, with extra ones ending after 60 idle seconds.
     * threadCounter names the threads reporter-1, reporter-2 and so on.
     */
    private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        2, 5, 60L, TimeUnit.SECONDS, taskQueue,
        ThreadFactory { runnable -> Thread(runnable, "reporter-" + threadCounter.getAndIncrement()) }
    )

    /**
     * Returns at once with a future that completes later on a worker thread. When the queue is
     * full, the future comes back already completed with success false.
     */
    override fun report(data: ReportData): ReportFuture {
        synchronized(taskQueue) {
            val completor = ReportCompleter()
            if (isQueueAvailable()) {
                executor.execute(ReportTask(data, completor))
            } else {
                logger.d("report task queue is full. this report will be abandoned.")
                data.success = false
                completor.setResult(data)
            }
            return completor.task
        }
    }

    inner class ReportTask(
        private val reportData: ReportData,
        private val tcs: ReportCompleter,
    ) : Runnable {
        /**
         * The sleep after the upload keeps this worker busy for six more seconds, so each thread
         * starts at most one upload per six seconds plus the upload time.
         */
        override fun run() {
            uploadReport(reportData, tcs)
            sleepBeforeRetry()
        }
    }

    private fun isQueueAvailable(): Boolean = taskQueue.size < 100

    /**
     * A null from buildJson or gzip means the body could not be made, and both cases become one
     * failure result before any connection is opened.
     */
    private fun uploadReport(data: ReportData, completor: ReportCompleter) {
        val json = buildJson(data)
        val zip = json?.let(::gzip)
        if (zip == null) {
            logger.e("report data has error when transform to json. eventId=${data.eventId}, sessionId=${data.sessionId}")
            data.success = false
            completor.setResult(data)
            return
        }

        val url = if (apmOptions.isOnline) {
            ONLINE_URL
        } else {
            PREVIEW_URL
        }
        // Failures while opening the connection land in onFailure and carry their message into
        // errorMsg. IOExceptions while configuring, writing or reading are caught inside, and the
        // connection is disconnected either way.
        runCatching {
            URL(url).openConnection() as HttpURLConnection
        }.onSuccess { connection ->
            try {
                configureConnection(connection, zip)
                writeBody(connection, zip)
                handleResponse(connection, data, completor)
            } catch (io: IOException) {
                logger.e("report data fail.", io)
                data.success = false
                completor.setResult(data)
            } finally {
                connection.disconnect()
            }
        }.onFailure { e ->
            logger.e("report data error. errorMsg：${e.message}", e)
            data.success = false
            data.errorMsg = e.message
            completor.setResult(data)
        }
    }

    /**
     * Both timeouts are 10 seconds. The signature is taken over the already compressed bytes, so
     * the server checks exactly what is sent, and x-apm-compression tells it to inflate them.
     */
    private fun configureConnection(connection: HttpURLConnection, body: ByteArray) {
        connection.readTimeout = 10000
        connection.connectTimeout = 10000
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/octet-stream")
        connection.setRequestProperty("x-apm-app-key", apmOptions.appKey)
        connection.setRequestProperty("x-apm-signature-algorithm", "EMAS-HMAC-V1")
        connection.setRequestProperty("x-apm-signature", sign(body))
        connection.setRequestProperty("x-apm-compression", "gzip")
    }

    private fun writeBody(conn: HttpURLConnection, body: ByteArray) {
        conn.outputStream.use {
            it.write(body)
            it.flush()
        }
    }

    /**
     * Only code 200 counts as success. For any other code the error stream, when present, is read
     * as UTF-8 with its lines joined without separators; otherwise errorMsg is an empty string. In
     * both cases errorMsg is written onto data before completion.
     */
    private fun handleResponse(
        connection: HttpURLConnection,
        data: ReportData,
        completor: ReportCompleter,
    ) {
        val responseCode = connection.responseCode
        val errorMsg = if (responseCode != 200) {
            connection.errorStream?.use { stream ->
                BufferedReader(InputStreamReader(stream, "UTF-8")).use { it.lineSequence().joinToString("") }
            } ?: ""
        } else {
            ""
        }
        if (responseCode == 200) {
            logger.d("report data success. eventId=${data.eventId}, sessionId=${resolveSessionId(data)}")
        } else {
            logger.e(
                "report data error. eventId=${data.eventId}, sessionId=${resolveSessionId(data)}, responseCode=$responseCode, errorMsg=$errorMsg"
            )
        }
        data.success = responseCode == 200
        data.errorMsg = errorMsg
        completor.setResult(data)
    }

    /**
     * Falls back to the current session's id when the report carries none or an empty one. The
     * result is used both in the body and in log lines.
     */
    private fun resolveSessionId(data: ReportData): String? {
        return if (TextUtils.isEmpty(data.sessionId)) {
            apmSession.sessionId
        } else {
            data.sessionId
        }
    }

    private fun sleepBeforeRetry() {
        try {
            Thread.sleep(6000)
        } catch (ignored: InterruptedException) {
            // no-op
        }
    }

    /**
     * Any Throwable while collecting values, including from the device and network helpers, is
     * logged and turned into null, so uploadReport fails the report instead of the worker.
     */
    private fun buildJson(data: ReportData): String? {
        return try {
            val root = JSONObject()
            root.put("eventId", data.eventId)
            root.put("eventTime", data.eventTime)
            // A missing launchTime falls back to the app's recorded startup time in epoch
            // milliseconds.
            root.put("launchTime", data.launchTime ?: startupTime.epochMillis)
            root.put("payload", data.payload)
            root.put("sdk", data.sdk.toJson())
            root.put("sampleRate", data.sampleRate)
            root.put("sessionId", resolveSessionId(data))
            root.put("protocolVersion", "1.0")
            root.put("platform", "android")
            root.put("utdid", UTDevice.getUtdid(context))
            root.put("uuid", UUIDUtils.getUUID())
            // Prefers app info carried by the report; otherwise builds it from the package name,
            // the version name and code, and the configured channel.
            val appJson = data.appInfo?.toJson() ?: AppInfo(
                context.packageName,
                AppUtils.getVersionName(context),
                AppUtils.getVersionCode(context),
                apmOptions.channel,
            ).toJson()
            root.put("app", appJson)
            root.put("device", JSONObject().apply {
                put("brand", Build.BRAND)
                put("model", Build.MODEL)
                put("os", "Android")
                put("version", Build.VERSION.RELEASE)
                put("language", DeviceUtils.getLanguage())
                put("resolution", DeviceUtils.getResolution(context))
                put("arch", DeviceUtils.getDeviceArchitecture())
                put("cores", DeviceUtils.getDeviceCores())
                put("ram", DeviceUtils.calculateTotalRamInBytes(context))
                put("diskSpace", DeviceUtils.getDiskSpace())
                put("simulator", DeviceUtils.isEmulator(context))
                put("state", DeviceUtils.getDeviceState(context))
                put("manufacturer", Build.MANUFACTURER)
                put("modelClass", Build.PRODUCT)
                put("jailbroken", DeviceUtils.isRooted(context))
            })

            root.put("network", JSONObject().apply {
                put("carrier", NetworkUtils.getCarrier(context))
                put("access", NetworkUtils.getNetworkType(context))
            })

            // The user object appears only when an id or a nick is non-empty. A missing half is
            // sent as an empty string, so a nick alone gives an empty id.
            if (!TextUtils.isEmpty(UserIdentity.getUserId()) || !TextUtils.isEmpty(UserIdentity.getUserNick())) {
                root.put("user", JSONObject().apply {
                    put("id", UserIdentity.getUserId() ?: "")
                    put("nick", UserIdentity.getUserNick() ?: "")
                })
            }

            // Stamped last, so it reflects when the body was finished rather than when the event
            // happened.
            root.put("clientTime", System.currentTimeMillis())
            root.toString()
        } catch (t: Throwable) {
            logger.e(
                "report body build error. eventId=${data.eventId}, sessionId=${data.sessionId}, errorMsg=${t.message}"
            )
            null
        }
    }

    /**
     * finish writes the gzip trailer into baos before its bytes are taken, and taking them first
     * would give a truncated stream. The JSON is encoded as UTF-8, Kotlin's default for
     * toByteArray.
     */
    private fun gzip(json: String): ByteArray? {
        return try {
            ByteArrayOutputStream().use { baos ->
                GZIPOutputStream(baos).use { gzipOut ->
                    gzipOut.write(json.toByteArray())
                    gzipOut.finish()
                    baos.toByteArray()
                }
            }
        } catch (t: Throwable) {
            logger.e("report body zip error. errorMsg：${t.message}")
            null
        }
    }

    /**
     * The HMAC input is the app key followed by the MD5 string of the compressed body, keyed with
     * the app secret.
     */
    private fun sign(body: ByteArray): String {
        val md5 = HmacUtils.getMD5String(body)
        return HmacUtils.getHmac(apmOptions.appKey + md5, apmOptions.appSecret)
    }

    companion object {
        // Settings: a run points them at the gateway stand-in.
        @JvmField var ONLINE_URL = "https://apm-gateway.aliyuncs.com/log/upload"
        @JvmField var PREVIEW_URL = "https://pre-apm-gateway.aliyuncs.com/log/upload"
    }
}
