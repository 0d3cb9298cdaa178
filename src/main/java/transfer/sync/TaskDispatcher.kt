/*
 * Behaves differently depending on the kind passed at construction. invoke switches on kind to
 * handle audio track sink events, and createExtractors picks an extractor by kind. apply copies a
 * track group list, and retryTask drives the retry loop of a command send queue through static
 * state in RetryScheduler and CommandQueue.
 */
package transfer.sync

import android.os.Handler
import android.os.SystemClock
import android.util.Log

import app.measure.callback.ResultCallback

import audio.CapabilitiesCallback
import audio.DispatchTask
import audio.ReleasedTrackInfo
import audio.SinkRenderer
import audio.TrackEventCallback
import audio.TrackParams
import audio.TrackSink

import callback.Invokable

import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.lormeza.syncservice.protocol.packet.Datagram

import extractor.ContainerExtractor
import extractor.ExtractorFactory
import fallback.FallbackExtractor
import grouping.TrackGroupList

import io.reactivex.rxjava3.internal.disposables.DisposableHelper

import logging.LogSettings
import primary.PrimaryExtractor
import renderer.BaseRenderer
import secondary.SecondaryExtractor
import sendqueue.CommandQueue
import sendqueue.RetryScheduler
import shared.ListenerAction
import shared.RtspConstants

class TaskDispatcher(val kind : Int) : ListenerAction , ExtractorFactory , Function<Any?, Any?> , Invokable{

    /**
     * Returns an immutable copy of the groups, and any non-TrackGroupList input throws
     * ClassCastException.
     */
    override fun apply(input: Any?) : Any? = ImmutableList.copyOf((input as TrackGroupList).groups)

    /**
     * Retries while retryCount is below 4: counts 0 to 3 each log, possibly resend, increment and
     * reschedule. At 4 the retry subscription is disposed, the count is reset to 0 and the queue
     * moves on to the next command.
     */
    fun retryTask(tick : Any?) {
        if (RetryScheduler.retryCount < 4) {
            val session = RetryScheduler.session
            val tag = session.tag as String
            val logMsg = "retryTask mSending:" + session.sending + " isInit:" + session.initialized
            val delegate = LogSettings.delegate
            if (delegate != null) {
                // When a log delegate is set, the message goes through it instead of
                // android.util.Log.
                com.bytedance.realx.video.h_2.s(" ", tag, ' ', logMsg, delegate)
            } else {
                Log.d(tag, logMsg)
            }
            // The pending datagram is resent only once the session is initialized, but the attempt
            // is still counted and rescheduled otherwise.
            if (session.initialized) {
                val datagram = session.pendingDatagram as Datagram?
                if (datagram != null) {
                    val callback = session.callback as ResultCallback?
                    callback?.accept(datagram)
                }
            }
            RetryScheduler.retryCount++
            RetryScheduler.scheduleRetry()
            return
        }
        if (LogSettings.verbose) {
            val delegate = LogSettings.delegate
            if (delegate != null) {
                delegate.logVerbose(" Delay loss nextSendCommand")
            } else {
                Log.v("transferData", "Delay loss nextSendCommand")
            }
        }
        val retryObserver = RetryScheduler.retryObserver
        if (retryObserver != null) {
            DisposableHelper.dispose(retryObserver)
        }
        // Clearing the observer and the counter together lets the next command start a fresh cycle
        // of four retries.
        RetryScheduler.retryObserver = null
        RetryScheduler.retryCount = 0
        CommandQueue.sendNext()
    }

    /**
     * Kinds 0 to 17 only cast p to SyncListener, kinds 18 to 21 handle TrackEventCallback events,
     * and any other kind treats p as a CapabilitiesCallback.
     */
    override fun invoke(p: Any?) {
        when (kind){
            in 0..17 -> {
                p as SyncListener
            }
            18 -> {
                val callback = p as TrackEventCallback
                val sink = callback.sink
                // Events from a callback that is no longer the sink's current eventCallback are
                // dropped, as are events when no listener is attached.
                if (callback == sink.eventCallback && sink.listener != null) {
                    val trackConfig = sink.trackConfig
                    val frameSize = trackConfig.b
                    val bufferSizeUs: Long
                    if (frameSize != -1) {
                        // Integer division gives whole frames, e.g. a 4096-byte buffer with frame
                        // size 4 gives 1024 frames, which are converted to microseconds at the
                        // track's sample rate.
                        val frames = ((trackConfig.e as TrackParams).bufferSize / frameSize).toLong()
                        val handle = sink.trackHandle
                        bufferSizeUs = RtspConstants.framesToDurationUs(handle.track.sampleRate, frames)
                    } else {
                        // A frame size of -1 leaves the duration at this constant instead of
                        // computing it.
                        bufferSizeUs = -9223372036854775807L
                    }
                    val elapsedSinceLastFeedMs = SystemClock.elapsedRealtime() - sink.lastFeedTimeMs
                    val listener = sink.listener
                    val bufferSize = (sink.trackConfig.e as TrackParams).bufferSize
                    val bufferSizeMs = RtspConstants.usToMs(bufferSizeUs)
                    val dispatcher = (listener.owner as SinkRenderer).eventDispatcher
                    // The report is posted to the dispatcher's handler and runs on that handler's
                    // thread, and with no handler it is skipped.
                    val handler = dispatcher.handler as Handler?
                    handler?.post(DispatchTask(dispatcher, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs))
                }
            }
            19 -> {
                val callback = p as TrackEventCallback
                // The shared pending-release counter is decremented on every call, even when no
                // listener is attached.
                TrackSink.pendingReleaseCount.getAndDecrement()
                val listener = callback.sink.listener
                if (listener != null) {
                    val releasedTrack = ReleasedTrackInfo()
                    val dispatcher = (listener.owner as SinkRenderer).eventDispatcher
                    val handler = dispatcher.handler as Handler?
                    handler?.post(DispatchTask(dispatcher, releasedTrack, 3))
                }
            }
            20 -> {
                val callback = p as TrackEventCallback
                val sink = callback.sink
                if (callback == sink.eventCallback) {
                    val listener = sink.listener
                    // The wakeup fires only for the current callback while the sink is playing.
                    if (listener != null && sink.playing) {
                        val wakeupListener = (listener.owner as SinkRenderer).wakeupListener
                        wakeupListener?.onWakeup()
                    }
                }
            }
            21 -> {
                val callback = p as TrackEventCallback
                val sink = callback.sink
                if (callback == sink.eventCallback) {
                    // The sink is marked torn down only when the event comes from its current
                    // callback.
                    sink.tornDown = true
                }
            }
            else -> {
                val listener = (p as CapabilitiesCallback).sink.listener
                if (listener != null) {
                    val renderer: BaseRenderer = listener.owner as SinkRenderer
                    // The selection listener is read under the renderer's lock, which is released
                    // before the listener's own lock is taken, so the two locks are never held
                    // together.
                    val selectionListener = synchronized(renderer.lock) {
                        renderer.selectionListener
                    }
                    if (selectionListener != null) {
                        // Only synchronizes with the selection listener's lock.
                        synchronized(selectionListener.lock) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 23 and kind 27 each get a specific extractor, and every other kind gets the fallback,
     * always as a one-element array.
     */
    override fun createExtractors(): Array<ContainerExtractor> {
        return when (kind){
            23 -> arrayOf<ContainerExtractor>(PrimaryExtractor())
            27 -> arrayOf<ContainerExtractor>(SecondaryExtractor())
            else -> arrayOf<ContainerExtractor>(FallbackExtractor())
        }
    }
}
