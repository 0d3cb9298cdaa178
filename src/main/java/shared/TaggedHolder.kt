/*
 * Bundles many unrelated collaborators into one class: each constructor sets the kind tag and
 * fills the untyped first and second slots, and each interface or helper method casts those slots
 * to the types it expects before delegating. A method therefore only works on an instance built by
 * the matching constructor; otherwise its casts throw ClassCastException. Two groups share state.
 * The file-logging methods share the static sLogFile, sLogTimestamp and sLogKey, which initLogFile
 * sets once, plus a StringBuffer in second that appendLog fills and flushLog drains. The
 * duplicate-log methods open a SQLite database lazily under the instance lock. The static
 * invalidateNodeTree walks a Compose layout tree without touching any instance.
 */
package shared

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.c3_2
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.cardview.widget.CardView
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.d0_2
import androidx.compose.ui.node.j_2
import androidx.compose.ui.node.k_2
import androidx.compose.ui.p_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.alibaba.fastjson2.util.n
import com.ralnevan.lite.ICommonParams
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.resource.bitmap.d_2
import com.google.android.gms.internal.mlkit_vision_common.a8_2
import com.google.android.gms.internal.mlkit_vision_common.m7_2
import com.google.android.gms.internal.mlkit_vision_common.s7_2
import com.google.android.gms.internal.mlkit_vision_common.v5_2
import com.google.android.material.internal.m
import com.tencent.smtt.sdk.OwnerHandler
import com.lormeza.syncservice.sdk.property.WizLogLevel

import ai.calvalia.friend.audio.AudioRouteManager
import audio.AudioCapabilitiesProvider
import audio.AudioDevice
import audio.AudioRenderer
import audio.AudioSink
import audio.AudioSinkBuilder
import audio.OffloadPolicy
import app.bytes.Channels
import bytes.LogCipher
import codec.CodecSelector
import config.SecureStore
import config.StringStore
import coroutines.IoDispatcher
import coroutines.SharedScheduler
import app.filetransfer2.BluetoothFileSender
import decoding.ImageDecoderFactory
import encoding.EncodeOptions
import encoding.ResourceEncoder
import events.EventRunnable
import image.ImageRenderer
import app.filetransfer.LogConfig
import manifest.FilterableManifest
import metadata.MetadataRenderer
import motion.MotionRenderer
import ota.OtaNetworkManager
import ota.OtaQueryRequest
import parsing.ManifestParser
import persistence.SqliteEventStore
import playback.PlaybackEvent
import playlist.MediaPlaylist
import playlist.MultivariantPlaylist
import playlist.PlaylistParserFactory
import processing.AudioProcessor
import proxy.config.SocksConfig
import quirks.QuirkRegistry
import renderer.Renderer
import renderer.RendererListener
import secure.Connection2
import sheet.SheetInsetsState
import sizes.OutputSizeFilter
import sync.CriticalSection
import app.gc.ForegroundService
import text.TextRenderer
import transport.TransportContext
import upstream.LoadableInputStream
import video.VideoRenderer
import video.VideoRendererBuilder

import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.a0_2

/*
 * Wrapper holding multiple collaborators, keyed by a tag (kind).
 */
class TaggedHolder(@JvmField val kind: Int) : ResourceEncoder, OnApplyWindowInsetsListener, PlaylistParserFactory,
    CriticalSection, ManifestParser, StringStore, app.shared.TaggedHolder {
    /**
     * Untyped slot whose content depends on kind: a Context for kind 9, a ConcurrentHashMap cache
     * for kind 18, the OtaQueryRequest for kind 16, a Handler or null for kind 19. Methods cast it
     * without checking kind.
     */
    @JvmField var first: Any? = null
    /**
     * Second untyped slot, e.g. a Connection2 for kind 18, the OtaNetworkManager for kind 16, a
     * CodecSelector for kind 9, the CardView for kind 10.
     */
    @JvmField var second: Any? = null
    companion object {
        /**
         * Volatile so the double-checked lock in getInstance publishes a fully constructed
         * instance to other threads.
         */
        @JvmField @Volatile
        var sInstance: TaggedHolder? = null
        /**
         * Process-wide log target shared by every instance; initLogFile fills it only while it is
         * null.
         */
        @JvmField var sLogFile: File? = null
        @JvmField var sLogTimestamp: String? = null
        /**
         * Key computed once in initLogFile and passed to every encrypted append in flushLog.
         */
        @JvmField var sLogKey: ByteArray? = null
        /**
         * Lazily creates a kind 0 instance; neither slot is set, so methods that cast first or
         * second fail on it.
         */
        @JvmStatic fun getInstance(): TaggedHolder {
            // The inner null check under the class lock stops two threads that both saw null from
            // creating two instances.
            if (sInstance == null) synchronized(TaggedHolder::class.java) {
                if (sInstance == null) sInstance = TaggedHolder(0)
            }
            return sInstance!!
        }
        // Visits every modifier node (and its delegates) carrying kind bit 256, then recurses into the children.
        @JvmStatic fun invalidateNodeTree(layoutNode: d0_2) {
            // With M at zero or below the method returns before clearing L and before recursing,
            // so the whole subtree is skipped.
            if (layoutNode.M <= 0) return
            // Modifier nodes are visited only when the layout state is Idle, both p() and q() are
            // false, N is false and I() is true; otherwise the method goes straight to clearing L
            // and recursing.
            if (layoutNode.F.d === LayoutNode.LayoutState.Idle && !layoutNode.p() && !layoutNode.q() && !layoutNode.N && layoutNode.I()) {
                var p: p_2? = layoutNode.E.g as p_2
                // The bit-256 test on d gates the whole chain walk, and the outer loop stops at
                // the first node whose d lacks the bit.
                if (p!!.d and 256 != 0) {
                    while (p != null) {
                        if (p.c and 256 != 0) {
                            // p2 is the node being handled, and bAccum is a lazily created stack
                            // with capacity 16 that holds extra delegates still to visit.
                            var p2: p_2? = p; var bAccum: androidx.compose.runtime.collection.b_2<p_2>? = null
                            while (p2 != null) {
                                // Nodes of the p_2 type in androidx.compose.ui.node receive v0
                                // with the result of k_2.t for bit 256; they are not searched for
                                // delegates.
                                if (p2 is androidx.compose.ui.node.p_2) p2.v0(k_2.t(p2, 256))
                                else if (p2.c and 256 != 0 && p2 is j_2) {
                                    // Counts the delegates in the p chain that carry bit 256. For
                                    // matches A then B: A becomes p2; at B, A is pushed, then B,
                                    // and p2 is cleared.
                                    var c: p_2? = p2.p; var cnt = 0
                                    while (c != null) {
                                        if (c.c and 256 != 0) {
                                            cnt++
                                            if (cnt == 1) p2 = c else {
                                                if (bAccum == null) bAccum = androidx.compose.runtime.collection.b_2(0, arrayOfNulls<p_2>(16))
                                                if (p2 != null) { bAccum.b(p2); p2 = null }
                                                bAccum.b(c)
                                            }
                                        }; c = c.f_3
                                    }
                                    // With exactly one matching delegate, the loop continues on it
                                    // directly and the stack is not used.
                                    if (cnt == 1) continue
                                }
                                // The next node comes from k_2.e over the accumulated stack; the
                                // inner loop ends once that yields null.
                                p2 = k_2.e(bAccum)
                            }
                        }
                        if (p.d and 256 == 0) break; p = p.f_3
                    }
                }
            }
            // L is cleared on every node that passes the M check. The first c entries of array a
            // are the children visited recursively, depth first.
            layoutNode.L = false; val children = layoutNode.y(); val items = children.a
            for (i in 0 until children.c) invalidateNodeTree(items[i] as d0_2)
        }
    }
    /**
     * Used by toTransformed and withOptions to wrap a derived parser together with the same list,
     * under kind 13.
     */
    constructor(firstValue: Any?, secondValue: Any?, kind: Int) : this(kind) { first = firstValue; second = secondValue }
    /**
     * Kind 18: first is the read-through cache used by getString, and second holds the backing
     * store.
     */
    constructor(ctx: Context, id: String) : this(18) { first = ConcurrentHashMap<String, String>(); second = Connection2(ctx, id) }
    constructor() : this(3) { first = androidx.compose.runtime.collection.b_2<d0_2>(0, arrayOfNulls(16)) }
    /**
     * Kind 1: the scope built by v5_2.c pairs a SupervisorJob, so one failing child does not
     * cancel its siblings, with IoDispatcher.INSTANCE.
     */
    constructor(v: SocksConfig) : this(1) { val io = kotlinx.coroutines.SupervisorJob(); val scheduler: SharedScheduler = a0_2.a; val d: kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.CoroutineScope(v5_2.c(io, IoDispatcher.INSTANCE)); first = v; second = d }
    /**
     * Kind 4: the quirk lookup result may be null when the registry has no such quirk.
     */
    constructor(s: String) : this(4) { first = QuirkRegistry.instance.find(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?; second = OutputSizeFilter(s, 0) }
    /**
     * Note the order: second gets the manager and first the request, which is what
     * onOtaVersionResult reads.
     */
    constructor(manager: OtaNetworkManager, request: OtaQueryRequest?) : this(16) { second = manager; first = request }
    /**
     * Kind 9: buildRenderers reads the Context from first and shares this CodecSelector between
     * the video and audio renderers.
     */
    constructor(ctx: Context) : this(9) { first = ctx; second = CodecSelector(ctx) }
    /**
     * Kind 8: the pattern starts with zero encrypted and zero skipped blocks.
     */
    constructor(info: MediaCodec.CryptoInfo) : this(8) { first = info; second = MediaCodec.CryptoInfo.Pattern(0, 0) }
    /**
     * A handler is required only when a listener is given; a non-null listener with a null handler
     * throws NullPointerException here.
     */
    constructor(h: Handler?, listener: RendererListener?) : this(19) { first = if (listener != null) h!! else null; second = listener }
    /**
     * Kind 10: only second is set, and setCardPadding reads it.
     */
    constructor(cardView: CardView) : this(10) { second = cardView }
    /* ---------- toTransformed ---------- */
    override fun toTransformed(): ManifestParser {
        // The list in second is carried unchanged into the new kind 13 wrapper, so the transformed
        // parser keeps the same filter list.
        val translate: PlaylistParserFactory = first as PlaylistParserFactory
        val h: List<*>? = second as List<*>?
        return TaggedHolder(translate.toTransformed(), h, 13)
    }

    /* ---------- getEncodeStrategy ---------- */
    override fun getEncodeStrategy(options: EncodeOptions?): EncodeStrategy {
        // Returns TRANSFORMED whatever options are passed.
        return EncodeStrategy.TRANSFORMED
    }

    /* ---------- withOptions ---------- */
    override fun withOptions(multivariantPlaylist: MultivariantPlaylist?, previousPlaylist: MediaPlaylist?): ManifestParser {
        // Same wrapping as toTransformed, but around the parser that the wrapped factory builds
        // for the two playlists.
        val translate: PlaylistParserFactory = first as PlaylistParserFactory
        val h: List<*>? = second as List<*>?
        return TaggedHolder(translate.withOptions(multivariantPlaylist, previousPlaylist), h, 13)
    }

    /* ---------- encodeBitmap ---------- */
    override fun encodeBitmap(data: Any, file: File?, options: EncodeOptions?): Boolean {
        // The resource must hold a BitmapDrawable; its bitmap is rewrapped with the pool from
        // first so the encoder in second can write it to file.
        val resource = data as com.bumptech.glide.load.engine.d0_2<*>
        val drawable: BitmapDrawable = resource.get() as BitmapDrawable
        val bm: Bitmap = drawable.getBitmap()
        val bitmapEncoder = second as com.bumptech.glide.load.resource.bitmap.BitmapFileEncoder
        val pool = first as com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool?
        return bitmapEncoder.encode(d_2(bm, pool), file, options)
    }

    /**
     * Runs a kind 15 ForegroundService task inside a transaction of the event store reached
     * through first, and returns its result as an Iterable.
     */
    override fun execute(): Any? {
        val nfHolder: c3_2 = first as c3_2
        val callback: TransportContext? = second as TransportContext?
        val nfCtx: SqliteEventStore = nfHolder.c as SqliteEventStore
        return nfCtx.inTransaction(ForegroundService(nfCtx, callback, 15)) as Iterable<*>?
    }

    @Throws(IOException::class)
    override fun loadFromUri(uri: Uri, input: LoadableInputStream): Any {
        // Delegates parsing to the wrapped parser, then applies the list in second by copying the
        // manifest.
        val parser: ManifestParser = first as ManifestParser
        val a = parser.loadFromUri(uri, input) as FilterableManifest
        // A null or empty list returns the parsed manifest itself; a non-empty one returns a copy
        // built from it.
        val h = second as List<*>?
        return if (h == null || h.isEmpty()) a else a.copy(h) as FilterableManifest
    }

    /**
     * Resolves the log file only while sLogFile is null; once set by any instance, later calls do
     * nothing.
     */
    fun initLogFile() {
        try {
            if (sLogFile == null) {
                // A null path leaves sLogFile null, so the next call tries again.
                val logFilePath = Channels.resolvePath(this.first as Context?, 6)
                if (logFilePath != null) {
                    sLogFile = File(logFilePath, "tbslog.txt")
                    // A file left by an earlier run keeps its first line's timestamp, so every
                    // line in it is under the key that line gives.
                    sLogTimestamp = sLogFile!!.takeIf { it.exists() }?.useLines { it.firstOrNull() }
                        ?: System.currentTimeMillis().toString()
                    // The key is computed from the file name and the timestamp chosen above.
                    sLogKey = LogCipher.deriveKey(sLogFile!!.name, sLogTimestamp)
                } else {
                    sLogFile = null
                }
            }
        } catch (securityException: SecurityException) {
            // Only SecurityException and NullPointerException are caught here; other exceptions
            // reach the caller, and flushLog catches them.
            securityException.printStackTrace()
        } catch (nullPointerException: NullPointerException) {
            nullPointerException.printStackTrace()
        }
    }

    /**
     * Looks in the cache first and reads from the store only on a miss.
     */
    override fun getString(key: String, defaultValue: String?): String? {
        val cache = first as ConcurrentHashMap<String, String>
        val cachedValue = cache[key]
        if (cachedValue != null) return cachedValue

        // A null read returns null and is not cached, so the next call for that key goes to the
        // store again.
        val result = ((second as Connection2).reader as SecureStore).read(key) ?: return null
        cache[key] = result
        return result
    }

    /* ---------- openDatabase ---------- */
    @Synchronized fun openDatabase(context: Context) {
        // Version 1 of the database is opened writable; on failure the error goes to a8_2.d and
        // second keeps its previous value.
        try { second = TransferHost(context, "npth_log.db", null, 1).writableDatabase } catch (t: Throwable) { a8_2.d(t) }
        // first is set even when the open failed, so the lazy checks in insertDuplicateLog and
        // isDuplicate do not retry the open.
        first = BluetoothFileSender()
    }

    /* ---------- insertDuplicateLog ---------- */
    @Synchronized fun insertDuplicateLog(entry: n) {
        // Opens the database on first use, with com.ralnevan.lite.f.a as the Context.
        if (first == null) openDatabase(com.ralnevan.lite.f.a)
        val sender: BluetoothFileSender? = first as BluetoothFileSender?
        if (sender != null && !sender.hasDuplicateLog(second as SQLiteDatabase?, entry.a)) {
            val db = second as SQLiteDatabase?
            if (db != null) try {
                // Stores the entry's a and b values as path and insert_time.
                val cv = ContentValues().apply { put("path", entry.a); put("insert_time", entry.b) }
                db.insert("duplicatelog", null, cv)
            } catch (t: Throwable) { a8_2.d(t) }
            // Keeps the 500 newest rows by insert_time and removes up to 1000 older ones per call;
            // at 501 rows the single oldest row is deleted.
            try { db!!.execSQL("delete from duplicatelog where _id in (select _id from duplicatelog order by insert_time desc limit 1000 offset 500)") }
            catch (e: Exception) { a8_2.d(e) }
        }
    }

    /* ---------- isDuplicate ---------- */
    @Synchronized fun isDuplicate(path: String): Boolean {
        // Returns false when no sender exists.
        if (first == null) openDatabase(com.ralnevan.lite.f.a)
        val sender: BluetoothFileSender? = first as BluetoothFileSender?
        return sender?.hasDuplicateLog(second as SQLiteDatabase?, path) ?: false
    }

    /* ---------- collectAppInfo ---------- */
    fun collectAppInfo(): HashMap<String, Any?> {
        val ctx: Context? = first as Context?
        var params: HashMap<String, Any?>? = null
        // Any failure inside getCommonParams is recorded here instead of propagating.
        var throwable: Throwable?
        try {
            params = HashMap()
            val iCommonParams: ICommonParams = second as ICommonParams
            params.putAll(iCommonParams.getCommonParams())
            throwable = null
        } catch (t: Throwable) { throwable = t }
        if (params == null) {
            params = HashMap(4)
            if (throwable != null) try { params["err_info"] = com.ralnevan.lite.k.f.b(throwable) } catch (ignored: Throwable) {}
        }
        // Takes the early return only when the params already carry a version name (app_version or
        // version_name) and both version codes.
        if (params.containsKey("app_version") || params.containsKey("version_name")) {
            if (params.containsKey("version_code") && params.containsKey("update_version_code")) {
                try {
                    val pm = ctx!!.packageManager
                    // Flag 128 is PackageManager.GET_META_DATA.
                    val pi = pm.getPackageInfo(ctx.packageName, 128)
                    val manifestVer = pi.versionName
                    // Reads VERSION_NAME reflectively from the app's BuildConfig; manifest_version
                    // is added only when it differs from the manifest's versionName, and any
                    // failure is ignored.
                    val buildCfg = Class.forName("${ctx.packageName}.BuildConfig").getDeclaredField("VERSION_NAME").get(null) as String?
                    if (manifestVer != null && manifestVer != buildCfg) params["manifest_version"] = manifestVer
                } catch (ignored: Throwable) {}
                return params
            }
        }
        // Otherwise the version fields are overwritten from the package manager.
        try {
            val info = ctx!!.packageManager.getPackageInfo(ctx.packageName, 128)
            params["version_name"] = info.versionName
            params["version_code"] = info.versionCode
            if (params["update_version_code"] == null)
                // Prefers the UPDATE_VERSION_CODE metadata entry; with versionCode 42 and no such
                // entry, update_version_code becomes 42.
                params["update_version_code"] = info.applicationInfo.metaData?.get("UPDATE_VERSION_CODE") ?: params["version_code"]
        } catch (t: Throwable) {
            // Reflective fallback: the VERSION_NAME and VERSION_CODE fields are cached in s7_2.c
            // and s7_2.d once found. A missing field gives "" and -1.
            val cls = s7_2.i(ctx); var field = null as Field?
            if (s7_2.c == null && cls != null) try { s7_2.c = cls.getDeclaredField("VERSION_NAME") } catch (ignored: NoSuchFieldException) {}
            s7_2.c?.let { field = it }
            val vName = field?.let { try { val value: Any? = it.get(null); value.toString() } catch (ignored: Throwable) { "" } } ?: ""
            params["version_name"] = vName
            val cls2 = s7_2.i(ctx); var intVal = -1
            if (s7_2.d == null && cls2 != null) try { s7_2.d = cls2.getDeclaredField("VERSION_CODE") } catch (ignored: NoSuchFieldException) {}
            s7_2.d?.let { try { intVal = it.get(null) as Int } catch (ignored: Throwable) {} }
            params["version_code"] = intVal
            if (params["update_version_code"] == null) params["update_version_code"] = params["version_code"]
        }
        return params
    }

    /* ---------- buildRenderers ---------- */
    fun buildRenderers(
        h: Handler,
        videoListener: RendererListener?,
        audioListener: RendererListener?,
        textListener: RendererListener?,
        meta: RendererListener?
    ): Array<Renderer> {
        // The array order follows the add calls: video, audio, text, metadata, motion, then image.
        val list = ArrayList<Renderer>()
        val ctx = first as Context
        val drmManager = VideoRendererBuilder(ctx)
        val codecSelector = second as CodecSelector
        drmManager.codecSelector = codecSelector
        drmManager.joiningTimeMs = 5000L
        drmManager.eventHandler = h
        drmManager.eventListener = videoListener
        drmManager.maxDroppedFrames = 50
        // Each builder may be built only once, and its handler and listener must be both set or
        // both null. A non-null handler with a null videoListener throws IllegalStateException.
        com.google.common.base.Preconditions.checkState(!drmManager.built)
        com.google.common.base.Preconditions.checkState(drmManager.eventHandler == null && drmManager.eventListener == null || drmManager.eventHandler != null && drmManager.eventListener != null)
        drmManager.built = true
        list.add(VideoRenderer(drmManager))
        val gsMgr = AudioSinkBuilder(ctx)
        // Same single-use rule for the audio sink builder.
        com.google.common.base.Preconditions.checkState(!gsMgr.built)
        gsMgr.built = true
        // A builder without processors gets an empty immutable list.
        if (gsMgr.processors == null) {
            gsMgr.processors = com.google.common.collect.ImmutableList.of<AudioProcessor>()
        }

        var callback: AudioCapabilitiesProvider? = null

        // Without a capabilities provider, defaults for the source and offload policy are filled
        // in and a provider is built from an AudioRouteManager; with one already set, both fields
        // must still be unset.
        if (gsMgr.capabilitiesProvider == null) {
            if (gsMgr.capabilitySource == null) {
                gsMgr.capabilitySource = androidx.compose.foundation.text.input.internal.n(ctx, 12)
            }
            if (gsMgr.offloadPolicy == null) {
                gsMgr.offloadPolicy = OffloadPolicy.DEFAULT
            }
            val tempHost = AudioRouteManager(ctx, 17)
            var delegate: AudioDevice? = null
            if (ctx == null) {
                delegate = gsMgr.device
            }
            var okHttpClient: Context? = tempHost.context as Context?

            if (okHttpClient == null) {
                tempHost.device = delegate
            }
            val capabilitySource = gsMgr.capabilitySource
            tempHost.capabilitySource = capabilitySource
            tempHost.offloadPolicy = gsMgr.offloadPolicy
            if (capabilitySource == null) {
                tempHost.capabilitySource = androidx.compose.foundation.text.input.internal.n(okHttpClient, 12)
            }

            callback = AudioCapabilitiesProvider(tempHost)
            gsMgr.capabilitiesProvider = callback
        } else {
            // Throws IllegalStateException if a source or policy was set alongside a ready-made
            // provider.
            com.google.common.base.Preconditions.checkState(gsMgr.capabilitySource == null)
            com.google.common.base.Preconditions.checkState(gsMgr.offloadPolicy == null)
        }

        // The audio renderer uses the same CodecSelector and handler as the video renderer.
        list.add(AudioRenderer(ctx, codecSelector, h, audioListener, AudioSink(gsMgr)))
        // Text and metadata renderers receive the handler's looper instead of the handler.
        list.add(TextRenderer(textListener, h.looper))
        list.add(MetadataRenderer(meta, h.looper))
        list.add(MetadataRenderer(meta, h.looper))
        list.add(MotionRenderer())
        val provider = ImageDecoderFactory()
        // The image decoder factory gets the Context from first.
        provider.context = ctx
        list.add(ImageRenderer(provider))
        return list.toTypedArray()
    }

    /* ---------- onOtaVersionResult ---------- */
    fun onOtaVersionResult(code: Int) {
        // info is logged as null because this path receives only a result code.
        LogConfig.debug("OtaNetworkManager", "queryOtaVersion result: code = $code, info = null")
        val mgr = second as OtaNetworkManager
        val h = mgr.secondary as OwnerHandler?
        val msg = mgr.primary as com.valtenix.device_watch.d_2?
        if (msg == null) {
            LogConfig.info("OtaNetworkManager", "queryOtaVersion, mIOtaNetworkListener is null")
            return
        }
        LogConfig.info("OtaNetworkManager", "queryOtaVersion, not success, retryCount = ${mgr.index}")
        // Retries only while mgr.index is below 2; this method does not change index, so the count
        // must rise elsewhere.
        if (mgr.index < 2) {
            // Clearing pending message 101 first keeps at most one retry queued. It is reposted
            // with the request from first after 3000 ms.
            h!!.removeMessages(101)
            h.sendMessageDelayed(h.obtainMessage(101, first as OtaQueryRequest?), 3000L)
        }
    }

    /* ---------- logVerbose ---------- */
    override fun logVerbose(msg: String?) {
        val level: WizLogLevel = second as WizLogLevel
        // Logs only when the configured level's a() is at least VERBOSE's a().
        if (level.a() >= WizLogLevel.VERBOSE.a()) {
            val helper = first as com.ss.android.ttvecamera.o?
            if (helper != null) {
                val ts = m7_2.b(System.currentTimeMillis())
                val line = "$ts  WIZSDK(1.7.3): $msg"
                io.reactivex.rxjava3.exceptions.AppLog.info("WizSDK-Verbose", line)
            } else {
                Log.v("WIZSDK(1.7.3)", msg)
            }
        }
    }

    /* ---------- OnApplyWindowInsetsListener ---------- */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Reads the sheet state from first and the view's starting paddings from second.
        val outer = first as SheetInsetsState
        val cfg = second as androidx.media3.container.j_2
        val initialLp = cfg.b; val initialRp = cfg.c; val initialBp = cfg.d
        val sys1 = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val sys2 = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
        val behavior = outer.behavior
        behavior.w = sys1.top
        // The layout direction decides whether the start-side starting padding is the left or the
        // right one.
        val layoutRtl = m.a(v)
        var pb = v.paddingBottom; var pl = v.paddingLeft; var pr = v.paddingRight
        val paddingBottomLocal = behavior.o
        // Bottom padding becomes the system window bottom inset plus the starting bottom padding:
        // 48 plus 16 gives 64.
        if (paddingBottomLocal) { behavior.v = insets.getSystemWindowInsetBottom(); pb = behavior.v + initialBp }
        // In RTL the starting right padding is used as the base for the left side, plus the left
        // system bar inset.
        if (behavior.p) pl = (if (layoutRtl) initialRp else initialLp) + sys1.left
        if (behavior.q) { pr = if (layoutRtl) initialLp + sys1.right else initialRp + sys1.right }
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        var dirty = false
        // Each margin flag copies the matching system bar inset into the margin.
        if (behavior.s) {
            if (lp.leftMargin != sys1.left) { lp.leftMargin = sys1.left; dirty = true }
        }
        if (behavior.t) {
            if (lp.rightMargin != sys1.right) { lp.rightMargin = sys1.right; dirty = true }
        }
        if (behavior.u) { if (lp.topMargin != sys1.top) { lp.topMargin = sys1.top; dirty = true } }
        // Layout params are reassigned only when a margin changed, so unchanged insets trigger no
        // extra layout request.
        if (dirty) v.layoutParams = lp
        // Top padding is left as it is.
        v.setPadding(pl, v.paddingTop, pr, pb)
        if (outer.useGestureInsets) behavior.m = sys2.bottom
        // I() runs only when the bottom padding or the gesture inset was updated.
        if (paddingBottomLocal || outer.useGestureInsets) behavior.I()
        // Insets are returned unchanged.
        return insets
    }
    override fun logDebug(msg: String?) {
        val level: WizLogLevel = second as WizLogLevel
        // Same routing as logVerbose, gated at DEBUG.
        if (level.a() >= WizLogLevel.DEBUG.a()) {
            val helper = first as com.ss.android.ttvecamera.o?
            if (helper != null) {
                val ts = m7_2.b(System.currentTimeMillis())
                val line = "$ts  WIZSDK(1.7.3): $msg"
                io.reactivex.rxjava3.exceptions.AppLog.info("WizSDK", line)
            } else {
                Log.d("WIZSDK(1.7.3)", msg)
            }
        }
    }

    /* ---------- logError ---------- */
    override fun logError(msg: String?) {
        val level: WizLogLevel = second as WizLogLevel
        // Gated at ERROR and sent to AppLog.error when first is set.
        if (level.a() >= WizLogLevel.ERROR.a()) {
            val helper = first as com.ss.android.ttvecamera.o?
            if (helper != null) {
                val ts = m7_2.b(System.currentTimeMillis())
                val line = "$ts  WIZSDK(1.7.3): $msg"
                io.reactivex.rxjava3.exceptions.AppLog.error("WizSDK", line)
            } else {
                Log.e("WIZSDK(1.7.3)", msg)
            }
        }
    }

    fun logInfo(msg: String?) {
        val level: WizLogLevel = second as WizLogLevel
        // Gated at INFO; with first set, the line goes to AppLog.debug rather than an info call.
        if (level.a() >= WizLogLevel.INFO.a()) {
            val helper = first as com.ss.android.ttvecamera.o?
            if (helper != null) {
                val ts = m7_2.b(System.currentTimeMillis())
                val line = "$ts  WIZSDK(1.7.3): $msg"
                io.reactivex.rxjava3.exceptions.AppLog.debug("WizSDK", line)
            } else {
                Log.i("WIZSDK(1.7.3)", msg)
            }
        }
    }

    fun logWarning(msg: String?) {
        val level: WizLogLevel = second as WizLogLevel
        // Gated at WARNING and sent to AppLog.warn when first is set.
        if (level.a() >= WizLogLevel.WARNING.a()) {
            val helper = first as com.ss.android.ttvecamera.o?
            if (helper != null) {
                val ts = m7_2.b(System.currentTimeMillis())
                val line = "$ts  WIZSDK(1.7.3): $msg"
                io.reactivex.rxjava3.exceptions.AppLog.warn("WizSDK", line)
            } else {
                Log.w("WIZSDK(1.7.3)", msg)
            }
        }
    }

    /* ---------- setCardPadding ---------- */
    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cv = second as CardView
        // Shadow bounds take the given values, and the view padding adds the content padding on
        // each side: left 4 plus content 8 gives 12.
        androidx.cardview.widget.CardViewPadding.shadowBounds(cv).set(left, top, right, bottom)
        val shellVisibility = androidx.cardview.widget.CardViewPadding.contentPadding(cv)
        androidx.cardview.widget.CardViewPadding.setViewPadding(cv,
            left   + shellVisibility.left,
            top    + shellVisibility.top,
            right  + shellVisibility.right,
            bottom + shellVisibility.bottom)
    }

    /* ---------- toString ---------- */
    override fun toString(): String = when (kind) {
        // Only kind 18 has a custom text; every other kind uses Object.toString.
        18   -> "SecurityResourcesReader{mKey=, encrypt=true}"
        else -> super.toString()
    }

    /* ---------- postEvent ---------- */
    fun postEvent(event: PlaybackEvent) {
        // Does nothing when first holds no handler; otherwise the event is posted as a kind 5
        // EventRunnable.
        val h = first as Handler?
        h?.post(EventRunnable(this@TaggedHolder, event, 5))
    }
    /**
     * Each line is: millisecond time, pid, tid, then logLine with no separator before it, ending
     * in a newline.
     */
    fun appendLog(logLine: String?) {
        val buffer = this.second as StringBuffer
        try {
            buffer.append(System.currentTimeMillis())
            buffer.append(" pid=")
            buffer.append(android.os.Process.myPid())
            buffer.append(" tid=")
            buffer.append(android.os.Process.myTid())
            buffer.append(logLine)
            buffer.append("\n")
            // Lines written off the main thread are flushed at once; main-thread lines stay
            // buffered until a later flush.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                flushLog()
            }
            // Above 524288 characters the whole buffer is cleared, unflushed lines included.
            if (buffer.length > 524288) {
                buffer.delete(0, buffer.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * first must be a Context or null, because initLogFile casts it.
     */
    fun flushLog() {
        val sb = this.second as StringBuffer
        try {
            initLogFile()
            // Holding the buffer's monitor blocks StringBuffer's own synchronized appends, so the
            // snapshot and the later delete cover exactly the same characters.
            if (sLogFile != null) synchronized(sb) {
                val text = sb.toString()
                LogCipher.appendEncrypted(
                    sLogFile,
                    sLogTimestamp,
                    sLogKey,
                    text
                )
                // The written text is removed from the buffer only after the encrypted append
                // returns. If there is no log file or the write throws, the text stays buffered
                // for a later flush.
                sb.delete(0, text.length)
            }
        } catch (e: Exception) {
            // Failures are only printed, and the buffer keeps the unwritten text.
            e.printStackTrace()
        }
    }
}
