/*
 * Wraps one untyped target and an integer type code so a single object can serve many unrelated
 * callback and adapter interfaces. Each method casts target to the kind it expects, so a holder
 * works only for the methods that match what its constructor stored. Constructors choose the
 * target: a map built from entries or headers, an MMKV store, an AtomicReference, a quirk lookup
 * or a Region. onSuccess branches on type, the stream methods read target as an InputStream, and
 * the geometry methods treat it as j_2 and edit the matrix that t() returns.
 */
package app.media

import ai.calvalia.proxy.rproxy.ConnectionStatus
import android.graphics.Region
import android.net.NetworkCapabilities
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.core.m1_2
import androidx.camera.video.internal.encoder.e0_2
import androidx.camera.video.internal.encoder.t_2
import androidx.compose.animation.core.a0_2
import androidx.compose.animation.core.p_2
import androidx.compose.ui.graphics.c0_2
import androidx.concurrent.futures.FutureResolver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.ObjectsCompat
import androidx.core.util.Preconditions
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.VariantHolder
import app.dispatch2.CombinedFuture
import app.dispatch2.FutureUtils
import app.dispatch2.ResultCallback
import clock.ElapsedClock
import coil3.l_2
import com.alipay.sdk.app.PayTask
import com.azhon.appupdate.service.DownloadService
import com.bumptech.glide.load.resource.bitmap.`DefaultImageHeaderParser$Reader$EndOfFileException`
import com.bumptech.glide.load.resource.bitmap.h_2
import com.google.android.gms.internal.mlkit_vision_common.ListHelper
import com.google.common.reflect.j_2
import com.tencent.mmkv.MMKV
import image.cache.CacheKey
import image.cache.CacheValue
import image.cache.StrongCache
import layout.ChildLayoutParams
import loading.LoadingListener
import quirks.QuirkRegistry
import report.ReportCompleter
import report.ReportListener
import session.SessionIdHolder
import stream.ManifestSource
import weakcache.WeakCache
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class TaggedHolder(@JvmField var target: Any?, @JvmField val type: Int) :
    ResultCallback,
    p_2,
    h_2,
    StrongCache,
    OnApplyWindowInsetsListener,
    LoadingListener,
    ReportListener,
    FutureResolver<Any?> {

    /**
     * flag is ignored; the holder starts with a null target.
     */
    constructor(type: Int, flag: Boolean) : this(null, type)

    constructor(set: Set<*>) : this(HashMap<Any?, Any?>(), 0) {
        // Every entry's value is stored under the same key, EntryType's class, so with several
        // entries only the last one iterated remains.
        for (entry in set as Set<TypedEntry>) {
            val map = target as HashMap<Any?, Any?>
            map[EntryType::class.java] = entry.value
        }
    }

    constructor(service: DownloadService) : this(null, 13) {
        MMKV.j(service.getApplicationContext())
        // The check runs after MMKV.j, so it throws only when MMKV.f is still null after that
        // call.
        if (MMKV.f == null) {
            throw IllegalStateException("You should Call MMKV.initialize() first.")
        }
        // A null result here becomes -1 in the argument list below.
        val integer = MMKV.a.get(null) as Int?
        target = MMKV.a(
            1,
            MMKV.getMMKVWithID(
                "app_update_download_store", 1, null, null, 0L, false, -1, 0, false,
                integer ?: -1, 0
            ),
            "app_update_download_store"
        )
    }

    constructor(type: Int) : this(null, type) {
        // Type 9 gets an empty AtomicReference, type 10 the registered SmallDisplaySizeQuirk,
        // which may be null, and every other code a fresh empty Region.
        when (type) {
            9 -> target = AtomicReference<Any?>(null)
            10 -> target = QuirkRegistry.instance.find(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            else -> target = Region()
        }
    }

    /**
     * The copied map built here is what addCacheControl later writes into.
     */
    constructor(headers: coil3.network.k_2) : this(null, 14) {
        val source = headers.a as Map<*, *>
        val map = LinkedHashMap<Any?, Any?>()
        // LinkedHashMap keeps the source iteration order; each value collection is passed through
        // toMutableList under the same key.
        for (entry in source.entries) {
            map[entry.key] = (entry.value as Collection<*>).toMutableList()
        }
        target = map
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val coordinatorLayout = target as CoordinatorLayout
        // Equal insets leave the layout untouched; only a change stores the new insets, updates
        // the draw flag and requests layout.
        if (!ObjectsCompat.equals(coordinatorLayout.n, insets)) {
            coordinatorLayout.n = insets
            // The view skips drawing only when there is no top inset and no background.
            val hasTopInset = insets != null && insets.getSystemWindowInsetTop() > 0
            coordinatorLayout.o = hasTopInset
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null)
            if (!insets!!.isConsumed()) {
                var index = 0
                val childCount = coordinatorLayout.getChildCount()
                // The walk stops at the first fitsSystemWindows child that has a behavior once the
                // insets report consumed; otherwise it visits every child.
                while (true) {
                    if (index >= childCount) {
                        break
                    }
                    val childAt = coordinatorLayout.getChildAt(index)
                    if (ViewCompat.getFitsSystemWindows(childAt)) {
                        val layoutParams = childAt.getLayoutParams() as ChildLayoutParams
                        if (layoutParams.behavior != null && insets.isConsumed()) {
                            break
                        }
                    }
                    index++
                }
            }
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    override fun onSuccess(result: Any?) {
        // Type 3 handles an acquired input buffer; every other type completes the ReportCompleter
        // held inside a VariantHolder target.
        when (type) {
            3 -> {
                val buffer = result as t_2
                val encoder = target as e0_2
                buffer.b(encoder.r.o())
                // A buffer already flagged in f throws before h is set, so it is not submitted a
                // second time.
                if (buffer.f.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                buffer.h = true
                buffer.c()
                // The follow-up callback is a SessionIdHolder with code 3 bound to this holder,
                // registered with encoder.i.
                FutureUtils.addCallback(FutureUtils.wrap(buffer.d), SessionIdHolder(this, 3), encoder.i)
            }
            else -> {
                ((target as VariantHolder).target as ReportCompleter).callback.complete()
            }
        }
    }

    /**
     * Any failure is passed to the encoder with code 0, a fixed message and the throwable.
     */
    override fun onFailure(th: Throwable) {
        (target as e0_2).b(0, "Unable to acquire InputBuffer.", th)
    }

    /**
     * The StrongCache side holds nothing: get misses, remove returns false, size is zero, and trim
     * and clear do nothing, so only put has an effect, and it goes to the WeakCache target.
     */
    override fun get(key: CacheKey): CacheValue? {
        return null
    }

    override fun trimToSize(longValue: Long) {
    }

    override fun remove(key: CacheKey): Boolean {
        return false
    }

    override fun size(): Long {
        return 0L
    }

    override fun clear() {
    }

    /**
     * Returns the byte as an unsigned value from 0 to 255; end of stream raises EndOfFileException
     * instead of returning -1.
     */
    override fun f(): Short {
        var b = (target as InputStream).read()
        if (b == -1) {
            throw `DefaultImageHeaderParser$Reader$EndOfFileException`()
        } else {
            return b.toShort()
        }
    }

    /**
     * Big-endian 16-bit read: the first f() is the high byte, so bytes 0x12 then 0x34 give 0x1234,
     * which is 4660.
     */
    override fun c(): Int {
        return (f().toInt() shl 8) or f().toInt()
    }

    /**
     * Loops until length bytes arrive or the stream ends; a short read returns the partial count,
     * and only an end with zero bytes read throws. Example: length 10 with 6 bytes left returns 6.
     */
    override fun e(length: Int, bytes: ByteArray?): Int {
        var allRead = 0
        var read = 0
        while (allRead < length && read != -1) {
            read = (target as InputStream).read(bytes, allRead, length - allRead)
            if (read != -1) {
                allRead += read
            }
        }
        if (allRead == 0 && read == -1) {
            throw `DefaultImageHeaderParser$Reader$EndOfFileException`()
        }
        return allRead
    }

    /**
     * Negative counts skip nothing. When skip makes no progress, one read tests for end of stream
     * and counts as one byte, so the result falls short of byteCount only at end of stream.
     */
    override fun skip(byteCount: Long): Long {
        var read = byteCount
        val inputStream = target as InputStream
        if (byteCount < 0) {
            return 0L
        }
        var n: Long = 0
        while (n < byteCount) {
            read = inputStream.skip(byteCount - n)
            if (read <= 0) {
                if (inputStream.read() == -1) {
                    break
                }
                read = 1L
            }
            n += read
        }
        return n
    }

    override fun put(key: CacheKey, request: l_2, extras: Map<String, String>, outputSize: Long) {
        (target as WeakCache).put(key, request, extras, outputSize)
    }

    /**
     * Works only on a holder from the DownloadService constructor, whose target is the MMKV store.
     */
    fun removeDownloadId() {
        (target as MMKV).m("download_id")
    }

    /**
     * Replaces any existing value under the key; lowercasing with Locale.ROOT keeps the key
     * independent of the device locale.
     */
    fun addCacheControl(it: String) {
        (target as LinkedHashMap<String, List<String>>)["Cache-Control".lowercase(Locale.ROOT)] =
            ListHelper.singletonList(it)
    }

    fun setBoundsSize(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) {
        val box2 = target as j_2
        val matrix = box2.t()

        // A packs two floats into one Long, with the upper 32 bits read as width and the lower 32
        // as height. The insets are subtracted: width 100 with left 10 and right 20 gives 70.
        val width = java.lang.Float.intBitsToFloat((box2.A() shr 32).toInt()) - (right + left)
        val height = java.lang.Float.intBitsToFloat((box2.A() and 4294967295L).toInt()) - (bottom + top)
        val size = (java.lang.Float.floatToRawIntBits(height).toLong() and 4294967295L) or
            (java.lang.Float.floatToRawIntBits(width).toLong() shl 32)
        // A negative dimension sends a message to c0_2.a, and the size is stored afterwards either
        // way.
        if (!(java.lang.Float.intBitsToFloat((size shr 32).toInt()) >= 0.0f &&
                java.lang.Float.intBitsToFloat((size and 4294967295L).toInt()) >= 0.0f)
        ) {
            c0_2.a("Width and height must be greater than or equal to zero")
        }

        box2.I(size)
        // h takes left and top, the same call translate uses for its offset.
        matrix.h(left, top)
    }

    override fun attachCompleter(completer: androidx.concurrent.futures.FutureCompleter<Any?>): Any? {
        val future: CombinedFuture = target as CombinedFuture
        // A CombinedFuture takes one completer; a second attach fails this state check. The
        // returned string only labels the future.
        Preconditions.checkState(future.completer == null, "The result can only set once!")
        future.completer = completer
        return "ListFuture[" + this + "]"
    }

    fun onConnectionStatus(status: ConnectionStatus) {
    }

    /**
     * pivot packs x in the upper 32 bits and y in the lower. p runs between h(x, y) and h(-x, -y),
     * so the rotation is applied about the pivot rather than the origin.
     */
    fun rotateAround(pivot: Long, degrees: Float) {
        val box = target as j_2
        val matrix = box.t()
        val xx = java.lang.Float.intBitsToFloat((pivot shr 32).toInt())
        val yy = java.lang.Float.intBitsToFloat((pivot and 4294967295L).toInt())
        matrix.h(xx, yy)
        matrix.p(degrees)
        matrix.h(-xx, -yy)
    }

    fun resetAndNotify() {
        val camera = target as m1_2
        synchronized(camera.r) {
            // Clearing r under its own lock means only one caller sees the stored value; N runs
            // only when that value differs from K(), and a null value does nothing.
            val lockedValue = camera.r.getAndSet(null) as Int?
            if (lockedValue != null) {
                if (lockedValue != camera.K()) {
                    camera.N()
                }
                return
            }
        }
    }

    /**
     * Uses the same pivot bracket as rotateAround, with b(dx, dy) in the middle.
     */
    fun translateAround(dx: Float, dy: Float, pivot: Long) {
        val box = target as j_2
        val matrix = box.t()
        val xx = java.lang.Float.intBitsToFloat((pivot shr 32).toInt())
        val yy = java.lang.Float.intBitsToFloat((pivot and 4294967295L).toInt())
        matrix.h(xx, yy)
        matrix.b(dx, dy)
        matrix.h(-xx, -yy)
    }

    fun translate(dx: Float, dy: Float) {
        val box = target as j_2
        val matrix = box.t()
        matrix.h(dx, dy)

    }

    fun syncTimeBase() {
        val deviceMonotonicTimeUs: Long
        val source = (target as ManifestSource)
        synchronized(ElapsedClock.lock) {
            deviceMonotonicTimeUs =
                if (ElapsedClock.initialized) ElapsedClock.offsetMs else -9223372036854775807L
        }
        source.elapsedOffsetMs = deviceMonotonicTimeUs
        // refresh runs after the offset is stored, so it sees the new value.
        source.refresh(true)
    }

    fun addRect(min: Float, max: Float, angle: Float, width: Float, clipOp: Int) {
        val box = target as j_2
        box.t().g(min, max, angle, width, clipOp)
    }

    companion object {
        @JvmStatic
        fun getTransportNames(networkCapabilities: NetworkCapabilities?): ArrayList<String> {
            val arrayList = ArrayList<String>()
            if (networkCapabilities == null || !networkCapabilities.hasCapability(12)) {
                arrayList.add("none")
                return arrayList
            }
            if (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(5)) {
                arrayList.add("wifi")
            }
            if (networkCapabilities.hasTransport(3)) {
                arrayList.add("ethernet")
            }
            if (networkCapabilities.hasTransport(4)) {
                arrayList.add("vpn")
            }
            if (networkCapabilities.hasTransport(0)) {
                arrayList.add("mobile")
            }
            if (networkCapabilities.hasTransport(2)) {
                arrayList.add("bluetooth")
            }
            if (arrayList.isEmpty() && networkCapabilities.hasCapability(12)) {
                arrayList.add("other")
            }
            if (arrayList.isEmpty()) {
                arrayList.add("none")
            }
            return arrayList
        }
    }

    /**
     * Ignores index and returns the same target every time.
     */
    override fun get(index: Int): a0_2 {
        return target as a0_2
    }

    override fun dismissLoading2() {
        (target as PayTask).dismissLoading()
    }

}
