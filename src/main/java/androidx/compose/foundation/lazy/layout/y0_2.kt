/*
 * Serves as a shared holder whose untyped fields b, c and d and flag a mean something different
 * for each constructor, so every method casts them on the assumption that the matching constructor
 * was used; a mismatch fails with ClassCastException. Its roles are: wrapping a media output so
 * type-3 tracks gain subtitle parsing, running queued runnables one at a time on given executors,
 * registering a screen-state receiver, sending a one-shot script callback to a weakly held view,
 * and editing entries of two disk caches. In every role a is the shared state, meaning closed,
 * busy, fired, pending or running.
 */
package androidx.compose.foundation.lazy.layout

import ai.calvalia.friend.FriendApplication
import ai.calvalia.friend.MultiplexBroadcastReceiver
import android.app.KeyguardManager
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.Spatializer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import androidx.compose.ui.layout.g1_2
import audio.AudioEventReceiver
import audio.AudioServices
import diskcache.DiskCache
import diskcache.DiskCacheEntry
import handlers.HandlerFactory
import handlers.TaskHandler
import loadcallback.CallbackTask
import loadcallback.LoadCallback
import media.MediaOutput
import media.SeekInfo
import media.TrackSink
import playback.HandlerExecutor
import playback.PlaybackListener
import screenstate.ScreenStateCenter
import strings.Strings
import subtitle.SubtitleParserProvider
import subtitle.TextTrackSink
import tasks.IndexedTask
import trackselect.SelectorHost
import trackselect.SpatializerStateListener
import unnamed.LogUtils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference
import okio.Path
import org.json.JSONObject

/**
 * Holder whose fields take different roles depending on the constructor used.
 */
class y0_2 : MediaOutput {
    @JvmField
    val b: Any?

    @JvmField
    var c: Any?

    @JvmField
    var d: Any?

    @JvmField
    var a: Boolean = false

    /**
     * Callback role: the view is held through a WeakReference so this holder does not keep it
     * alive, and a() reads only b and d.
     */
    constructor(view: com.alipay.sdk.m.c0.e, c: String, callbackId: String) {
        a = false
        b = WeakReference(view)
        this.c = c
        d = callbackId
    }

    companion object {
        @JvmStatic
        fun c(holder: y0_2, screenOn: Boolean, locked: Boolean) {
            // Never throws: success and failure are both only logged, and holder is not read.
            try {
                ScreenStateCenter.notifyScreenState(screenOn, locked)
                io.reactivex.rxjava3.exceptions.AppLog.info(
                    "ScreenStateMonitor",
                    "\u5df2\u901a\u77e5\u5c4f\u5e55\u9501\u5b9a\u4e8b\u4ef6"
                )
                return
            } catch (e1: Exception) {
                LogUtils.logError(
                    "\u901a\u77e5\u5c4f\u5e55\u9501\u5b9a\u4e8b\u4ef6\u5931\u8d25: ", e1.message,
                    "ScreenStateMonitor", e1
                )
                return
            }
        }
    }

    // Tracks of type 3 are wrapped and cached per id; any other type is passed through.
    @Suppress("UNCHECKED_CAST")
    override fun track(id: Int, type: Int): TrackSink {
        val tracks = d as SparseArray<TextTrackSink>
        val output = this.b as MediaOutput
        // A non-subtitle type sets a, which endTracks later reads.
        if (type != 3) {
            a = true
            return output.track(id, type)
        }
        // Cached by id, so repeated track(5, 3) calls return the same wrapper instead of wrapping
        // the underlying track twice.
        val existing = tracks.get(id)
        if (existing != null) {
            return existing
        }
        val created = TextTrackSink(output.track(id, type), c as SubtitleParserProvider)
        tracks.put(id, created)
        return created
    }

    fun a(json: JSONObject) {
        // a makes the callback fire at most once; if the view was already collected nothing is
        // sent and a stays false, so a later call can still send it.
        if (!a) {
            val ref = this.b as WeakReference<*>?
            val view = (if (ref == null) null else ref.get()) as com.alipay.sdk.m.c0.e?
            if (view != null) {
                a = true
                val callbackId = d as String?
                val s = if (TextUtils.isEmpty(callbackId)) "" else callbackId!!.replace("'", "")
                val s2 = json.toString()
                view.b(
                    Strings.concat(
                        "javascript:window.AlipayJSBridge.callBackFromNativeFunc('", s, "','",
                        if (!TextUtils.isEmpty(s2)) s2.replace("'", "") else "", "');"
                    )
                )
                return
            }
        }
    }

    @Throws(IOException::class)
    fun b() {
        DiskCache.completeEdit(d as DiskCache, this, false)
    }

    @Throws(IOException::class)
    fun d(success: Boolean) {
        // Throws if already closed, completes the entry only while this is still its current
        // editor, then marks itself closed so a second call throws.
        val cache = d as coil3.disk.e
        synchronized(cache.h) {
            if (a) {
                throw IllegalStateException("editor is closed")
            }
            if ((b as coil3.disk.b_2).g == this) {
                coil3.disk.e.a(cache, this, success)
            }
            a = true
        }
    }

    fun e(index: Int): Path {
        val cache = d as coil3.disk.e
        val path: Path = synchronized(cache.h) {
            if (a) {
                throw IllegalStateException("editor is closed")
            }
            (c as BooleanArray)[index] = true
            val o = (b as coil3.disk.b_2).d[index]
            coil3.util.g_2.d(cache.q, o as Path)
            o
        }
        return path
    }

    override fun onSeekInfo(info: SeekInfo) {
        (b as MediaOutput).onSeekInfo(info)
    }

    fun g(): File {
        val file: File
        // Locks on the cache itself and throws IllegalStateException once another editor has
        // replaced this one.
        synchronized(d as DiskCache) {
            val entry = this.b as DiskCacheEntry
            if (entry.currentEditor != this) {
                throw IllegalStateException()
            }
            // For an entry that is not yet readable the flag array exists (see constructor) and
            // slot 0 is marked written; for a readable entry c is null and is never touched.
            if (!entry.readable) {
                (c as BooleanArray)[0] = true
            }
            file = entry.cleanFiles[0]
            (d as DiskCache).directory.mkdirs()
        }
        return file
    }

    fun h() {
        val handler = d as TaskHandler
        // a works as a pending flag: several calls between posts produce one IndexedTask, and the
        // flag clears only after posting.
        if (!a) {
            return
        }
        handler.post(IndexedTask(this, 12))
        a = false
    }

    fun i() {
        // a prevents registering the receiver twice.
        if (a) {
            io.reactivex.rxjava3.exceptions.AppLog.info(
                "ScreenStateMonitor",
                "\u89c2\u5bdf\u5668\u5df2\u5728\u8fd0\u884c\uff0c\u8df3\u8fc7\u542f\u52a8"
            )
            return
        }
        io.reactivex.rxjava3.exceptions.AppLog.info(
            "ScreenStateMonitor",
            "\u542f\u52a8\u5c4f\u5e55\u72b6\u6001\u89c2\u5bdf\u5668"
        )
        try {
            val filter = IntentFilter()
            filter.addAction("android.intent.action.SCREEN_ON")
            filter.addAction("android.intent.action.SCREEN_OFF")
            filter.addAction("android.intent.action.USER_PRESENT")
            (b as FriendApplication).registerReceiver(d as MultiplexBroadcastReceiver, filter)
            a = true
            io.reactivex.rxjava3.exceptions.AppLog.debug(
                "ScreenStateMonitor",
                "\u5c4f\u5e55\u72b6\u6001\u89c2\u5bdf\u5668\u542f\u52a8\u6210\u529f"
            )
            return
        } catch (e1: Exception) {
            LogUtils.logError(
                "\u542f\u52a8\u5c4f\u5e55\u72b6\u6001\u89c2\u5bdf\u5668\u5931\u8d25: ", e1.message,
                "ScreenStateMonitor", e1
            )
            a = false
            throw e1
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun j(runnable: Runnable, executor: Executor) {
        // Lock object b guards both a and the queue; a true means a runnable is in flight, so new
        // work waits in arrival order.
        synchronized(b!!) {
            if (a) {
                (c as ArrayDeque<com.google.mlkit.common.sdkinternal.p_2>)
                    .add(com.google.mlkit.common.sdkinternal.p_2(runnable, executor))
                return
            }
            a = true
        }
        // Started outside the lock so executor.execute never runs while the queue is held.
        l(runnable, executor)
    }

    @Suppress("UNCHECKED_CAST")
    fun k() {
        val pending: com.google.mlkit.common.sdkinternal.p_2
        // Called when the current runnable is done or rejected: an empty queue clears a so the
        // next j call runs directly, otherwise the oldest pending pair runs.
        synchronized(b!!) {
            val queue = c as ArrayDeque<com.google.mlkit.common.sdkinternal.p_2>
            if (queue.isEmpty()) {
                this.a = false
                return
            }
            pending = queue.remove()
        }
        val executor = pending.a
        l(pending.b, executor)
    }

    fun l(runnable: Runnable, executor: Executor) {
        val task = com.google.mlkit.common.sdkinternal.m(this, runnable, 3)
        try {
            executor.execute(task)
            return
        } catch (e1: RejectedExecutionException) {
            k()
            return
        }
    }

    override fun endTracks() {
        val tracks = d as SparseArray<*>
        (b as MediaOutput).endTracks()
        if (a) {
            for (index in 0 until tracks.size()) {
                (tracks.valueAt(index) as TextTrackSink).suppressErrors = true
            }
        }
    }

    /**
     * Screen-state role for i(): b is the application that registers receiver d, and c is the
     * keyguard service.
     */
    constructor(application: FriendApplication) {
        this.b = application
        c = application.getSystemService("keyguard") as KeyguardManager
        d = MultiplexBroadcastReceiver(this, 18)
    }

    constructor(kind: Int) {
        when (kind) {
            // Kind 4 builds the serial-execution state for j, k and l, with b as the lock and c as
            // the queue.
            4 -> {
                b = Any()
                c = ArrayDeque<Any>()
                d = AtomicReference<Any>()
            }
            else -> {
                // Any other kind starts with a already true and two empty lists.
                b = Any()
                c = ArrayList<Any>()
                d = ArrayList<Any>()
                a = true
            }
        }
    }

    /**
     * Subtitle role for track, endTracks and onSeekInfo; the sink map in d starts empty and fills
     * lazily.
     */
    constructor(output: MediaOutput, parserProvider: SubtitleParserProvider) {
        this.b = output
        this.c = parserProvider
        d = SparseArray<TextTrackSink>()
    }

    constructor(
        context: Context,
        looper: Looper,
        callbackLooper: Looper,
        listener: PlaybackListener,
        handlerFactory: HandlerFactory
    ) {
        b = context.applicationContext
        // Two handlers come from the factory: d runs on looper, and the one on callbackLooper goes
        // to the receiver with listener.
        d = handlerFactory.createHandler(looper, null)
        c = AudioEventReceiver(this, handlerFactory.createHandler(callbackLooper, null), listener)
    }

    constructor(job: com.bumptech.glide.load.engine.p_2, callback: LoadCallback) {
        d = CallbackTask(this, 0)
        this.c = job
        this.b = callback
    }

    constructor(b: u_2, c: g1_2, state: z0_2) {
        this.b = b
        this.c = c
        d = state
        a = true
    }

    constructor(cache: coil3.disk.e, entry: coil3.disk.b_2) {
        d = cache
        this.b = entry
        // One written flag per slot for e(); a starts false, meaning the editor is open.
        c = BooleanArray(2)
    }

    constructor(cache: DiskCache, entry: DiskCacheEntry) {
        d = cache
        this.b = entry
        // Flags are needed only while the entry is not yet readable, one per value of
        // cache.valueCount.
        c = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    constructor(context: Context?, selectorHost: SelectorHost, disabled: Boolean?) {
        val manager: AudioManager?
        if (context == null) {
            manager = null
        } else {
            manager = AudioServices.getAudioManager(context)
        }
        // Spatializer tracking is set up only with a context, an audio manager and disabled not
        // true; otherwise every field is null and a is false.
        if (manager != null && (disabled == null || !disabled)) {
            val spatializer: Spatializer = manager.spatializer
            this.b = spatializer
            // a records whether the immersive audio level is nonzero, so level 0 gives false.
            a = spatializer.immersiveAudioLevel != 0
            val listener = SpatializerStateListener(selectorHost)
            d = listener
            // The listener is called through a handler on the calling thread's looper;
            // requireNonNull throws NullPointerException when that thread has none.
            val handler = Handler(Objects.requireNonNull(Looper.myLooper()))
            c = handler
            spatializer.addOnSpatializerStateChangedListener(HandlerExecutor(handler, 1), listener)
        } else {
            this.b = null
            a = false
            c = null
            d = null
        }
    }
}
