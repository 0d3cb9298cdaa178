/*
 * Buffers incoming audio for a dialogue session and paces it out. addData offers chunks to a
 * DynamicByteQueue and also appends them to a byte buffer, while startDialogue derives the chunk
 * size and period from intervalCounter and audioFormat and schedules a fixed-rate
 * DispatchRunnable. Timeouts are messages 100, 200 and 201 on an OwnerHandler.
 * removeDialogueTimeout clears them and sets the queue's busy flag, after which addData stops
 * offering chunks. Device status either shuts the queue down or posts message 101 and an immediate
 * 100.
 */
package dialogue

import ai.calvalia.proxy.socks5.DispatchRunnable
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Looper
import android.util.Log
import app.filetransfer.DynamicByteQueue
import app.filetransfer.LogConfig
import app.voice.VoiceFormatBean
import buffer.BufferHolder
import com.bytedance.realx.video.h_2
import com.tencent.smtt.sdk.OwnerHandler
import device.DeviceStatusListener
import network.NetworkStateCallback
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AiManager(context: Context) : DeviceStatusListener {

    /**
     * Nothing in this class clears it, so only the first addData call starts a dialogue itself.
     */
    @Volatile
    var dialogueStarted = false
    /**
     * True from startDialogue until removeDialogueTimeout; a start while it is true first clears
     * the timeouts and waits 500 ms.
     */
    @Volatile
    var isDialogProcess = false
    var deviceStatus: Int = 0

    val intervalCounter = AtomicInteger(0)
    private val needRestartFlag = AtomicBoolean(false)
    /**
     * Collects every non-empty chunk from addData; access is synchronized on the holder, and a
     * non-retry start resets it.
     */
    var audioBuffer: BufferHolder? = BufferHolder(18)

    val handler: OwnerHandler

    val byteQueue: DynamicByteQueue

    /**
     * Kept so a new start can cancel the previous fixed-rate task before scheduling another.
     */
    private var dispatchFuture: ScheduledFuture<*>? = null


    companion object {
        @JvmStatic
        fun logStatic(logMsg: String) {
            val logger = LogConfig.logger
            if (logger != null) {
                h_2.s(" ", "AI_AiManager", ' ', logMsg, logger)
            } else {
                Log.d("AI_AiManager", logMsg)
            }
        }
    }

    init {
        val networkCallback = NetworkStateCallback(this, 2)

        val looper: Looper = h_2.d("AiManager").looper
        handler = OwnerHandler(this, looper, 3)
        val builder = NetworkRequest.Builder()
        builder.addTransportType(1)
        builder.addTransportType(0)

        val network: NetworkRequest = builder.build()

        val cm: ConnectivityManager? =
            context.getSystemService("connectivity") as ConnectivityManager?
        cm!!.registerNetworkCallback(network, networkCallback)
        byteQueue = DynamicByteQueue()
    }

    override fun onConnected() {
    }

    var audioFormat: VoiceFormatBean? = null
        set(value) {
            field = value

        }


    override fun onDeviceStatusChange(status: Int) {
        logStatic("onDeviceStatusChange status:" + status)
        deviceStatus = status
        // Status 0 shuts the queue down; status 2 posts 101 and sends 100 at once. Other values
        // are only recorded.
        if (status == 0) {
            this.byteQueue.shutdownNow()
        } else if (deviceStatus == 2) {
            handler.obtainMessage(101).sendToTarget()
            scheduleVoiceTimeout(false)
        }
    }


    fun startDialogue(isRetry: Boolean) {
        logStatic("startDialogue isRetry:" + isRetry + " isDialogProcess:" + isDialogProcess)
        dialogueStarted = true
        if (isDialogProcess) {
            removeDialogueTimeout()
            try {
                // The sleep blocks the calling thread after the old timeouts are removed.
                Thread.sleep(500)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        isDialogProcess = true
        // Both 200 and 201 fire after 15 seconds unless removeVoiceTimeout or
        // removeDialogueTimeout clears them first.
        this.handler.sendEmptyMessageDelayed(200, 15000L)
        this.handler.sendEmptyMessageDelayed(201, 15000L)

        val currentInterval = intervalCounter.get()
        logStatic("startDialogue interval:$currentInterval")
        if (currentInterval != 0 && audioFormat != null) {
            // Example: bitRate 16000 and dataFrame 20 give 16000 × 20 / 8000 = 40 bytes per frame.
            val frameByteCount: Int =
                (audioFormat!!.bitRate * audioFormat!!.dataFrame / 8000).toInt()
            logStatic("clanFrameByteCount frameByteCount:$frameByteCount")
            // Integer division truncates: interval 100 with dataFrame 20 and 40-byte frames gives
            // 5 × 40 = 200. An interval below dataFrame gives 0 and leads to the error branch
            // below.
            val chunkSize: Int = currentInterval / audioFormat!!.dataFrame * frameByteCount
            logStatic("onInit chunkSize:$chunkSize frameByteCount:$frameByteCount")
            this.byteQueue.workerCount = chunkSize
            this.byteQueue.dbOpenRetryDelayMs = currentInterval
            (this.byteQueue.busy as AtomicBoolean).set(false)
            (this.byteQueue.assignments as AtomicBoolean).set(true)
            if (this.byteQueue.workerCount == 0 || this.byteQueue.dbOpenRetryDelayMs == 0) {
                Log.i(
                    "AI_DynamicByteQueue",
                    "start error reason:targetSize:" + this.byteQueue.workerCount + "|| cycleMs:" + this.byteQueue.dbOpenRetryDelayMs
                )
            } else {
                // The executor is created once and reused; each start replaces the previous
                // fixed-rate task on it.
                if ((this.byteQueue.idle as ScheduledExecutorService?) == null) {
                    this.byteQueue.idle = Executors.newSingleThreadScheduledExecutor()
                }
                dispatchFuture?.cancel(false)
                dispatchFuture = (this.byteQueue.idle as ScheduledExecutorService).scheduleAtFixedRate(
                    DispatchRunnable(this.byteQueue, 14),
                    0L,
                    this.byteQueue.dbOpenRetryDelayMs.toLong(),
                    TimeUnit.MILLISECONDS
                )
            }
            // A fresh start clears the collected audio; a retry keeps it and posts 302 instead.
            if (!isRetry) {
                synchronized(this.audioBuffer!!) {
                    (this.audioBuffer!!.value as ByteArrayOutputStream).reset()
                }
            }
            if (isRetry) {
                handler.obtainMessage(302).sendToTarget()
            }
        }
    }


    /**
     * At most one 100 message is pending: the old one is dropped before a new one is sent, either
     * after 500 ms or at once.
     */
    fun scheduleVoiceTimeout(delayed: Boolean) {
        if (handler.hasMessages(100)) {
            handler.removeMessages(100)
        }
        if (delayed) {
            handler.sendEmptyMessageDelayed(100, 500L)
        } else {
            handler.obtainMessage(100).sendToTarget()
        }
    }

    /**
     * 移除语音超时
     */
    fun removeVoiceTimeout() {
        if (!handler.hasMessages(200)) {
            return
        }
        // 移除消息
        logStatic("removeVoiceTimeout")
        handler.removeMessages(200)
    }

    /**
     * 移除出语超时
     */
    fun removeDialogueTimeout() {
        // Also sets busy, so addData stops offering chunks until the next start clears the flag.
        isDialogProcess = false
        removeVoiceTimeout()

        logStatic("removeDialogueTimeout")
        if (handler.hasMessages(201)) {
            handler.removeMessages(201)
        }
        (byteQueue.busy as AtomicBoolean).set(true)
    }

    fun addData(readBuff: ByteArray) {
        // Every incoming chunk cancels the pending 200 timeout.
        removeVoiceTimeout()
        if (!dialogueStarted) {
            this.startDialogue(false)
        }
        Log.i(
            "AI_DynamicByteQueue",
            "addData size:" + readBuff.size + " endFlag:" + (byteQueue.busy as AtomicBoolean).get()
        )
        // Chunks enter the queue only while busy is false, but the copy into audioBuffer happens
        // regardless, so the buffer also keeps data the queue skipped.
        if (!(byteQueue.busy as AtomicBoolean).get() && readBuff.size > 0) {
            (byteQueue.key as LinkedBlockingQueue<ByteArray>).offer(readBuff)
        }
        synchronized(this.audioBuffer!!) {
            if (readBuff.size != 0) {
                (this.audioBuffer!!.value as ByteArrayOutputStream).write(readBuff, 0, readBuff.size)
            }
        }
    }

}
