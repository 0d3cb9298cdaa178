/*
 * A single class implements several callback interfaces: methodId picks what each interface method
 * does, and instance holds the object it acts on. The secondary constructors fix the id for
 * analytics callbacks. The load-event form stores loadData with id 28, the Long form uses id 29
 * and drops the value, and eventTime is never kept. Use each object only through the interface its
 * id belongs to, because most when blocks send unknown ids to an else branch whose cast throws
 * ClassCastException on an unrelated instance.
 */
package androidx.activity

import ai.calvalia.friend.DispatchTask
import analytics.AnalyticsEvent
import analytics.PlaybackAnalyticsListener
import analytics.PlaybackStatsCollector
import androidx.compose.animation.core.z0_2
import androidx.concurrent.futures.FutureCompleter
import androidx.concurrent.futures.FutureResolver
import androidx.media3.common.PlaybackException
import callbacks.ResolverCallback
import callbacks.RunnableCallback
import com.google.android.gms.internal.mlkit_vision_common.q_2
import com.google.android.gms.internal.mlkit_vision_common.z5_2
import com.google.common.base.Function
import com.google.common.collect.k4
import com.ss.bytertc.engine.flutter.video.AudioEffectPlayerPlugin
import com.ss.bytertc.engine.flutter.video.AudioMixingPlugin
import com.ss.bytertc.engine.flutter.video.MediaPlayerPlugin
import com.ss.bytertc.engine.flutter.video.RTCVideoExtendPlugin
import com.ss.bytertc.engine.flutter.video.SingScoringPlugin
import com.ss.bytertc.engine.flutter.video.VideoEffectPlugin
import events.ListenerEvent
import functions.Consumer
import futures.ImmediateFutures
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import model.ModelInput
import playback.DecoderStats
import playback.PlayerCore
import player.AudioAttrs
import player.MediaDetails
import player.PlayerListener
import player.TimedMetadata
import tasks.DoneListener
import tasks.FailureListener
import tasks.ReportFuture
import tasks.SuccessListener
import text.CueGroup

class b0_2(
    val instance: Any,
    val methodId: Int,
) : FutureResolver<Any?>, Function<Any?, Any?>, MethodChannel.MethodCallHandler, SuccessListener, DoneListener, FailureListener,
    ListenerEvent<Any?> {

    /** The separator matcher (a com.google.common.base.CharMatcher) when this holds a splitter's strategy. */
    @JvmField
    var b: Any? = null

    constructor(
        eventTime: AnalyticsEvent,
        loadInfo: androidx.media3.exoplayer.source.s_2,
        loadData: androidx.media3.exoplayer.source.x_2,
        error: IOException,
        wasCanceled: Boolean,
    ) : this(loadData, 28)

    constructor(eventTime: AnalyticsEvent, instance: Any, methodId: Int) : this(instance, methodId)

    constructor(eventTime: AnalyticsEvent, instance: Any, value: Long) : this(instance, 29)

    override fun onSuccess(r: Any?) {
        when (methodId) {
            13 -> (instance as dev.renravex.mobile_scanner.e).invoke(r)
            else -> (instance as z0_2).invoke(r)
        }
    }

    override fun attachCompleter(completer: FutureCompleter<Any?>): Any? {
        when (methodId) {
            1 -> {
                val b = instance as androidx.camera.core.b0_2
                b.n_2.e()
                val registry = b.a
                val lock = registry.lock
                // With no active resources, this returns the existing releaseFuture, or a
                // completed future if there is none. Otherwise releaseFuture is created once,
                // every active resource moves to pendingRelease and has release() called with a
                // RunnableCallback listener, and active is cleared; the completer is then attached
                // through a DispatchTask run on b.d.
                val future = synchronized(lock) {
                    // Because active is cleared inside the lock, a second call finds it empty and
                    // reuses the same releaseFuture without releasing any resource twice.
                    if (registry.active.isEmpty()) {
                        registry.releaseFuture ?: ImmediateFutures.COMPLETED
                    } else {
                        var pending = registry.releaseFuture
                        if (pending == null) {
                            pending = z5_2.a(ResolverCallback(registry, 6))
                            registry.releaseFuture = pending
                        }
                        registry.pendingRelease.addAll(registry.active.values)
                        for (resource in registry.active.values) {
                            resource.release().addListener(RunnableCallback(registry, resource, 19), q_2.d())
                        }
                        registry.active.clear()
                        pending
                    }
                }
                future.addListener(DispatchTask(b, completer, 9), b.d)
                return "CameraX shutdownInternal"
            }
            else -> {
                val newCompleter = instance as androidx.camera.camera2.internal.p_2
                // Any other id only stores the completer in the instance's field c and returns a
                // label string.
                newCompleter.c = completer
                return "RequestCompleteListener[${newCompleter}]"
            }
        }
    }

    /**
     * Ids 6 to 10 go to the matching plugin's static handler, and every other id is treated as a
     * VideoEffectPlugin.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (methodId) {
            6 -> AudioEffectPlayerPlugin.a(instance as AudioEffectPlayerPlugin, call, result)
            7 -> AudioMixingPlugin.a(instance as AudioMixingPlugin, call, result)
            8 -> MediaPlayerPlugin.a(instance as MediaPlayerPlugin, call, result)
            9 -> RTCVideoExtendPlugin.a(instance as RTCVideoExtendPlugin, call, result)
            10 -> SingScoringPlugin.a(instance as SingScoringPlugin, call, result)
            else -> VideoEffectPlugin.a(instance as VideoEffectPlugin, call, result)
        }
    }

    override fun onFailure(t: Exception) {
        when (methodId) {
            14 -> {
                val e = instance as dev.renravex.mobile_scanner.k_2
                // localizedMessage can be null, so the exception's toString is passed on instead.
                val message = t.localizedMessage ?: t.toString()
                e.d.invoke(message)
            }
            else -> {
                val e = instance as Consumer
                val message = t.localizedMessage ?: t.toString()
                e.invoke(message)
            }
        }
    }

    /**
     * Ignores methodId and always looks the input up in the k4 instance.
     */
    override fun apply(input: Any?): Any? {
        return (instance as k4).get(input)
    }

    /**
     * Ignores both the future and methodId and always closes the ModelInput.
     */
    override fun onDone(g: ReportFuture) {
        val b = instance as ModelInput
        b.close()
    }

    override fun invoke(event: Any?) {
        when (methodId) {
            19 -> (event as PlayerListener).onMediaMetadataChanged(instance as MediaDetails)
            20 -> (event as PlayerListener).onAudioAttributesChanged(instance as AudioAttrs)
            21 -> (event as PlayerListener).onCues(instance as CueGroup)
            // Id 22 reads mediaMetadata from the player's state when the event is delivered, not
            // when this object was built.
            22 -> (event as PlayerListener).onMediaMetadataChanged((instance as PlayerCore).state.mediaMetadata)
            23 -> (event as PlayerListener).onMetadata(instance as TimedMetadata)
            24 -> (event as PlayerListener).onCues(instance as List<*>)
            26 -> (event as PlaybackStatsCollector).playbackError = instance as PlaybackException
            27 -> (event as PlaybackStatsCollector).let {
                // Id 27 adds to the running totals instead of replacing them: totals of 3 and 1
                // plus a report of 2 and 0 become 5 and 1.
                it.totalDropped += (instance as DecoderStats).droppedCount
                it.totalSkipped += (instance as DecoderStats).skippedCount
            }
            28 -> (event as PlaybackStatsCollector).loadDataType = (instance as androidx.media3.exoplayer.source.x_2).a
            else -> event as PlaybackAnalyticsListener
        }
    }
}
