/*
 * Defers one of 30 unrelated actions behind a single Runnable. The constructor stores a target
 * object and an integer kind. run() switches on kind, casts target to the type that branch expects
 * and acts on it. Most branches make a single call on the target. The branches for lifecycle
 * events, network type changes, the byte queue and timed-out entries carry their own logic and
 * locking. Nothing is kept between runs, so an instance holds no state beyond its target.
 */
package ai.calvalia.proxy.socks5

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import androidx.activity.p_2
import androidx.activity.x_2
import androidx.camera.core.b2_2
import androidx.camera.core.e1_2
import androidx.camera.core.s1_2
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.t_2
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import bandwidth.NetworkTypeListener
import bandwidth.SampleWindow
import com.aliyun.emas.apm.settings.SettingsController
import com.bytedance.realx.video.EglRenderer
import com.bytedance.realx.video.RXVideoFrameHelper
import com.bytedance.realx.video.TextureBufferImpl
import com.bytedance.realx.video.VideoFrame
import com.bytedance.realx.video.memory.NativeRXVideoFrame
import com.bytedance.realx.video.memory.NativeTextureVideoMemory
import com.bytedance.realx.video.memory.RTCVideoMemory
import com.bytedance.realx.video.memory.RXVideoMemory
import com.bytedance.realx.video.memory.bridge.WebrtcTextureVideoMemory
import com.ss.bytertc.audio.device.hwearback.ovm.OVMAuthManager
import com.ss.bytertc.engine.handler.RTCVideoProcessor
import download.DeviceInfo
import app.filetransfer.DynamicByteQueue
import io.netty.channel.ChannelHandlerContext
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import media.NetworkTypeNotifier
import media.RtspConstants

/**
 * kind and target must match: a target of the wrong type for its kind fails with
 * ClassCastException only when run() executes, and any kind outside 0 to 28 takes the final
 * branch.
 */
internal final class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as ChannelHandlerContext).close()
                return
            }

            1 -> {
                val holder = target as androidx.activity.k_2
                val runnable = holder.b
                // A null field makes this kind a no-op; the field is cleared only after run()
                // returns, so a run that throws leaves it set.
                if (runnable != null) {
                    runnable.run()
                    holder.b = null
                }
                return
            }

            2 -> {
                p_2.a(target as p_2)
                return
            }

            3 -> {
                val holder = target as x_2
                // Every read and write of the holder's fields here happens under the lock on
                // holder.c, and e is reset before the test whether or not the two calls below
                // happen.
                synchronized(holder.c) {
                    holder.e = false
                    if (holder.d == 0 && !holder.f) {
                        holder.b.invoke()
                        holder.a()
                    }
                }
                return
            }

            4 -> {
                val holder = target as e1_2
                // Under the lock on holder.w, x is read and cleared before being passed on, so a
                // value that was set is handed over at most once even if this kind runs again.
                synchronized(holder.w) {
                    holder.y = null
                    val pending: s1_2? = holder.x
                    if (pending != null) {
                        holder.x = null
                        holder.f(pending)
                    }
                }
                return
            }

            5 -> {
                (target as b2_2).t()
                return
            }

            6 -> {
                RippleHostView.a(target as RippleHostView)
                return
            }

            7 -> {
                val view = target as AndroidComposeView
                view.b1 = false
                // The stored event must be present and be a hover exit (masked action 10); a null
                // value fails at !!, any other action throws, and in both cases b1 has already
                // been set to false.
                val event: MotionEvent = view.T0!!
                if (event.getActionMasked() != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.F(event)
                return
            }

            8 -> {
                val view = target as t_2
                Trace.beginSection("measureAndLayout")
                try {
                    view.a.s(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    view.e()
                } finally {
                    Trace.endSection()
                }
                view.I = false
                return
            }

            9 -> {
                val holder = target as ProcessLifecycleOwner
                val lifecycleRegistry: LifecycleRegistry = holder.registry
                // ON_PAUSE goes out only when nothing is resumed, and ON_STOP also needs
                // pauseSent, so a stop is sent only once a pause has been recorded; with
                // resumedCounter 0 and startedCounter 1 only ON_PAUSE is sent.
                if (holder.resumedCounter == 0) {
                    holder.pauseSent = true
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (holder.startedCounter == 0 && holder.pauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    holder.stopSent = true
                }
                return
            }

            10 -> {
                (target as androidx.media3.exoplayer.hls.d_2).a()
                return
            }

            11 -> {
                (target as Consumer<Any>).accept(androidx.window.layout.i_2(emptyList<Any>()))
                return
            }

            12 -> {
                val holder = target as NetworkTypeNotifier
                // Without a current listener the whole update is skipped.
                val listener = holder.listenerRef.get() as NetworkTypeListener?
                if (listener != null) {
                    val level = holder.networkTypeSource.networkType()
                    val state = listener.meter
                    synchronized(state) {
                        val current = state.networkType
                        // The update runs only when the stored type is 0 or resetOnTypeChange is
                        // set, and the type changed or no country code is known yet; stored 0 with
                        // new 2 proceeds, while stored 0 with new 0 and a country code already set
                        // does nothing.
                        if ((current == 0 || state.resetOnTypeChange) && (current != level || state.countryCode == null)) {
                            state.networkType = level
                            // Types 0, 1 and 8 are stored but leave the country code, estimate and
                            // sample counters untouched.
                            if (level != 1 && level != 0 && level != 8) {
                                // The country code is resolved once: the network country ISO from
                                // TelephonyManager when there is a context, a service and a
                                // non-empty value, otherwise the default locale's country,
                                // upper-cased either way.
                                if (state.countryCode == null) {
                                    val context: Context? = state.context
                                    val regionDefault: String = RtspConstants.DEFAULT_REGION
                                    val systemService = context?.let { it.getSystemService("phone") as TelephonyManager? }
                                    val networkCountryIso = systemService?.getNetworkCountryIso()
                                    val countryCode = if (context != null && systemService != null && !TextUtils.isEmpty(networkCountryIso)) {
                                        com.google.common.base.Ascii.toUpperCase(networkCountryIso)
                                    } else {
                                        com.google.common.base.Ascii.toUpperCase(Locale.getDefault().getCountry())
                                    }
                                    state.countryCode = countryCode
                                }
                                state.bitrateEstimate = state.estimateFor(level)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // Elapsed time is reported only if at least one transfer was
                                // counted, else 0; with transferCount 2, sampleStartMs 1000 and
                                // now 4500 it reports 3500 ms, and afterwards every counter and
                                // the sample window restart from now.
                                state.reportSample(
                                    if (state.transferCount > 0) (elapsedRealtime - state.sampleStartMs).toInt() else 0,
                                    state.sampleBytes,
                                    state.bitrateEstimate
                                )
                                state.sampleStartMs = elapsedRealtime
                                state.sampleBytes = 0L
                                state.totalBytes = 0L
                                state.totalTimeMs = 0L
                                val sampleWindow: SampleWindow = state.sampleWindow
                                sampleWindow.samples.clear()
                                sampleWindow.sortOrder = -1
                                sampleWindow.nextIndex = 0
                                sampleWindow.weightSum = 0
                            }
                        }
                    }
                }
                return
            }

            13 -> {
                SettingsController.c(target as SettingsController)
                return
            }

            14 -> {
                val holder = target as DynamicByteQueue
                synchronized(holder) {
                    try {
                        // Whole queued arrays move into pending until it holds at least
                        // workerCount bytes, the queue is empty or assignments turns false; an
                        // array is never split, so pending can overshoot.
                        while ((holder.pending as ByteArrayOutputStream).size() < holder.workerCount &&
                            !(holder.key as LinkedBlockingQueue<ByteArray>).isEmpty() &&
                            (holder.assignments as AtomicBoolean).get()
                        ) {
                            val bytes: ByteArray? = (holder.key as LinkedBlockingQueue<ByteArray>).poll()
                            if (bytes != null) {
                                (holder.pending as ByteArrayOutputStream).write(bytes, 0, bytes.size)
                            }
                        }
                        // Once full, pending keeps only the bytes past the first workerCount; with
                        // workerCount 100, pending 60 and queued arrays of 30 and 50, the loop
                        // stops at 140 and 40 bytes remain.
                        if ((holder.pending as ByteArrayOutputStream).size() >= holder.workerCount) {
                            val bytes = (holder.pending as ByteArrayOutputStream).toByteArray()
                            Arrays.copyOf(bytes, holder.workerCount)
                            val remaining = Arrays.copyOfRange(bytes, holder.workerCount, bytes.size)
                            (holder.pending as ByteArrayOutputStream).reset()
                            (holder.pending as ByteArrayOutputStream).write(remaining, 0, remaining.size)
                        }
                        // Only while busy is set does an empty queue with pending below
                        // workerCount call shutdownNow; any exception in this step is printed and
                        // swallowed, and the whole step holds the lock on holder.
                        if ((holder.busy as AtomicBoolean).get()) {
                            Log.i(
                                "AI_DynamicByteQueue",
                                "checkCompletion size:" + (holder.pending as ByteArrayOutputStream).size() +
                                    " || targetSize:" + holder.workerCount +
                                    "|| isEmpty:" + (holder.key as LinkedBlockingQueue<ByteArray>).isEmpty()
                            )
                            if ((holder.key as LinkedBlockingQueue<ByteArray>).isEmpty() &&
                                (holder.pending as ByteArrayOutputStream).size() < holder.workerCount
                            ) {
                                holder.shutdownNow()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            15 -> {
                EglRenderer.a(target as EglRenderer)
                return
            }

            16 -> {
                (target as VideoFrame.I420Buffer).release()
                return
            }

            17 -> {
                RXVideoFrameHelper.a(target as RXVideoFrameHelper)
                return
            }

            18 -> {
                (target as CountDownLatch).countDown()
                return
            }

            19 -> {
                (target as TextureBufferImpl).release()
                return
            }

            20 -> {
                NativeRXVideoFrame.a(target as NativeRXVideoFrame)
                return
            }

            21 -> {
                NativeTextureVideoMemory.b(target as NativeTextureVideoMemory)
                return
            }

            22 -> {
                RTCVideoMemory.a(target as RTCVideoMemory)
                return
            }

            23 -> {
                RXVideoMemory.a(target as RXVideoMemory)
                return
            }

            24 -> {
                WebrtcTextureVideoMemory.b(target as WebrtcTextureVideoMemory)
                return
            }

            25 -> {
                (target as androidx.compose.foundation.layout.r_2).invoke(false, "Connection timeout")
                return
            }

            26 -> {
                val device = target as DeviceInfo
                val currentTimeMillis = System.currentTimeMillis()
                val iterator = (device.entries as ConcurrentLinkedQueue<Any>).iterator()
                while (iterator.hasNext()) {
                    // Entries whose b value lies more than 30000 ms before now are removed through
                    // the iterator, and activeCount drops by one per removal; the queue's iterator
                    // tolerates concurrent changes.
                    if (currentTimeMillis - (iterator.next() as com.flyjingfish.android_aop_annotation.utils.b_2).b > 30000L) {
                        iterator.remove()
                        (device.activeCount as AtomicInteger).decrementAndGet()
                    }
                }
                return
            }

            27 -> {
                val closeable = target as java.lang.AutoCloseable
                try {
                    com.bytedance.realx.video.h_2.r(closeable)
                } catch (e: Exception) {
                    // Closing never rethrows: an InterruptedException has the thread's interrupt
                    // flag restored so later code on this thread can still see it, and every
                    // exception is logged at WARNING.
                    if (e is InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                    com.google.common.util.concurrent.a_2.a.a().log(Level.WARNING, "thrown by close()", e)
                }
                return
            }

            28 -> {
                OVMAuthManager.a(target as OVMAuthManager)
                return
            }

            else -> {
                // Reached by every kind not matched above, so target must then be an
                // RTCVideoProcessor.
                RTCVideoProcessor.c(target as RTCVideoProcessor)
                return
            }
        }
    }
}
