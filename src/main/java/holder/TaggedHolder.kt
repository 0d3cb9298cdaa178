/*
 * Holds per-kind state for many unrelated jobs: each constructor sets an integer kind and fills
 * the same three generic slots (primary, secondary, index) with whatever its job needs. Every
 * method casts those slots back to the types its own constructor stored, so a method only works on
 * a holder built by the matching constructor. The jobs include ImageView tinting, int-array
 * growth, timestamp seeking in a buffered stream of 188-byte packets, a SparseArray cursor, JSON
 * path building, RTSP request creation and sending, packed rectangle storage, a HandlerThread
 * worker, permission replies, an OTA version query and log-event encoding. Some calls depend on
 * order: start must run before postRunnable, and handleResponse must run before
 * sendRequestWithHeaders, which reads the request it stored.
 */
package holder

import android.app.Application
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.ImageView

import androidx.activity.b0_2
import androidx.appcompat.widget.c3_2
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.TintInfo
import androidx.appcompat.widget.TintTypedArray
import androidx.camera.camera2.internal.r2_2
import androidx.camera.video.internal.encoder.f0_2
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.rtsp.RtspMediaSource

import api.OtaService

import app.util.AppHelper
import biz.SignatureUtils

import checks.Requirements

import com.google.android.gms.internal.mlkit_vision_barcode.b1_2
import com.google.android.gms.internal.mlkit_vision_barcode.bh_2
import com.google.android.gms.internal.mlkit_vision_barcode.c1_2
import com.google.android.gms.internal.mlkit_vision_barcode.ic_2
import com.google.android.gms.internal.mlkit_vision_barcode.wf_2
import com.google.android.gms.internal.mlkit_vision_common.g6_2
import com.google.common.base.SplittingIterator
import com.google.common.collect.ImmutableSet
import com.google.common.collect.Iterables
import com.google.firebase.encoders.EncodingException
import com.google.gson.Gson

import converter.GsonFactory

import defaults.DefaultEntry

import encoding.BaseEncoder
import encoding.MessageEncoder

import biz.BizContext

import events.WeCallback

import geometry.RectConsumer


import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

import jobs.TaskContext

import json.JsonEncoderConfig
import json.JsonEncoderContext

import kotlin.collections.IntHolderSlot

import app.filetransfer.LogConfig

import media.ByteBuf
import media.RtspConstants
import media.TimestampMapper

import network.CallbackBridge

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import ota.OtaResponseHandler

import permission.PermissionPlugin

import reply.ResultCallback

import retrofit2.o0_2

import rtsp.PendingRequest
import rtsp.RtspClient
import rtsp.RtspHeaders
import rtsp.RtspParser

import scheduling.RetryScheduler

import seek.DeviceWatchPlugin
import seek.SearchResult
import seek.StreamInput

import serial.DescriptorKinds
import serial.MessageInput

import storage.DataStore

import styles.StyleableAttrs

import tasks.OfCallback

import ts.PacketReader

import unnamed.TextUtils2

import worker.MessageQueue
import worker.PendingMessage

/**
 * Shared holder whose behaviour depends on [kind]; each constructor sets the kind
 * and fills the generic slots it needs.
 */
class TaggedHolder : DeviceWatchPlugin, OfCallback, WeCallback, MessageQueue {

    /**
     * Set once by the constructor; in the shown code only toString reads it, to pick its format
     * for kinds 11 and 12.
     */
    @JvmField
    val kind: Int

    /**
     * First slot; its type depends on the constructor, e.g. ImageView, IntArray, SparseArray,
     * LongArray, HandlerThread or the last PendingRequest.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, typed per kind like primary, e.g. TintInfo, ByteBuf, RtspClient, Handler or a
     * parallel IntArray/LongArray.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Meaning varies by kind: cursor position, count of used longs, RTSP sequence counter, thread
     * priority or packet-reader argument.
     */
    @JvmField
    var index: Int = 0

    /** The watch OTA's upgrade listener (kind 0, the OTA network manager), kept as primary (the download listener reads it there). */
    var upgradeListener: Any?
        get() = primary
        set(value) {
            // Writes straight into primary, so setting it overwrites whatever the constructor
            // stored there.
            primary = value
        }

    /**
     * The marker argument is not stored; only kind is set and every slot keeps its default.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
    }

    /**
     * Generic constructor: the caller supplies the kind and all three slots unchanged.
     */
    constructor(primary: Any?, secondary: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.index = index
    }

    /**
     * The text goes into secondary, not primary.
     */
    constructor(text: String?, index: Int, kind: Int, primary: Any?) {
        this.kind = kind
        this.primary = primary
        this.index = index
        secondary = text
    }

    /**
     * Kind 6, used by encodeToUtf8: secondary holds the event object that method mutates, primary
     * the owner it encodes.
     */
    constructor(owner: c3_2?, index: Int) {
        kind = 6
        secondary = androidx.compose.runtime.internal.i_2(0)
        primary = owner
        bh_2.a()
        this.index = index
    }

    /**
     * Kind 2: a 16-int array grown by ensureCapacity; doubling from 16 keeps every later size a
     * power of two.
     */
    constructor() {
        kind = 2
        primary = IntArray(16)
        secondary = IntHolderSlot()
    }

    /**
     * Kind 16: the RTSP headers go in primary and the text in secondary.
     */
    constructor(index: Int, headers: RtspHeaders?, text: String?) {
        kind = 16
        this.index = index
        primary = headers
        secondary = text
    }

    /**
     * Kind 1: secondary stays null, so applyTint only fixes the drawable until a TintInfo is
     * stored there.
     */
    constructor(imageView: ImageView?) {
        kind = 1
        index = 0
        primary = imageView
    }

    /**
     * Kind 5: index -1 marks the SparseArray cursor as unpositioned; valueAtIndex moves it to 0 on
     * first use.
     */
    constructor(colorSpace: androidx.compose.ui.graphics.colorspace.d_2?) {
        kind = 5
        primary = SparseArray<Any?>()
        secondary = colorSpace
        index = -1
    }

    /**
     * Kind 20 stores only index.
     */
    constructor(index: Int) {
        kind = 20
        this.index = index
    }

    /**
     * Kind 10: index is passed to PacketReader.readTimestamp, the mapper adjusts each timestamp,
     * and the ByteBuf is scratch space reused by every findSeekPosition call.
     */
    constructor(index: Int, mapper: TimestampMapper?) {
        kind = 10
        this.index = index
        primary = mapper
        secondary = ByteBuf()
    }

    /**
     * Kind 9: the store goes in primary and a state object holding a fresh DefaultEntry in
     * secondary.
     */
    constructor(store: DataStore?) {
        kind = 9
        val state = r2_2()
        state.b = DefaultEntry()
        secondary = state
        primary = store
        index = 1
    }

    /**
     * Kind 17 keeps the string and its own char copy side by side.
     */
    constructor(text: String, index: Int) {
        kind = 17
        primary = text
        secondary = text.toCharArray()
        this.index = index
    }

    /**
     * Kind 7, used by splitSequence; index starts at Int.MAX_VALUE.
     */
    constructor(holder: b0_2?) {
        kind = 7
        secondary = holder
        primary = com.google.common.base.CharMatcher.none()
        index = Int.MAX_VALUE
    }

    /**
     * The flag argument is not stored.
     */
    constructor(callback: ResultCallback?, plugin: PermissionPlugin?, index: Int, flag: Boolean) {
        kind = 18
        primary = callback
        secondary = plugin
        this.index = index
    }

    /**
     * Kind 15, RTSP: index starts at 0 and serves as the counter createRequest increments; primary
     * is filled later by handleResponse.
     */
    constructor(rtspClient: RtspClient?) {
        kind = 15
        secondary = rtspClient
    }

    /**
     * Needs start() first, because secondary only holds the worker Handler after it runs; the
     * runnable then executes on that thread.
     */
    override fun postRunnable(message: PendingMessage) {
        (secondary as Handler).post(message.beforeAttach)
    }

    /**
     * The needPermissions list is ignored; the reply is the checker's result for the plugin's
     * application and this holder's index.
     */
    override fun requestPermissions(needPermissions: List<*>) {
        val callback = primary as ResultCallback
        val holder = (secondary as PermissionPlugin).permissionsHolder
        val checker = holder.c as f0_2
        val application = holder.b as Application
        callback.reply(checker.p(application, index).value)
    }

    /**
     * Does nothing if the thread was never started or is already stopped; clearing both slots lets
     * a later start() create a fresh thread and Handler.
     */
    override fun stop() {
        val handlerThread = primary as HandlerThread?
        if (handlerThread != null) {
            handlerThread.quit()
            primary = null
            secondary = null
        }
    }

    /** Returns true when a signing certificate's public key differs from the expected one. */
    fun isPublicKeyMismatched(context: BizContext?): Boolean {
        // The expected key sits in secondary and the PackageInfo in primary.
        val expected = secondary as String?
        val signatures = (primary as PackageInfo).signatures
        // Null or empty signatures give false without logging.
        if (signatures != null && signatures.size != 0) {
            for (signature in signatures) {
                val publicKey = SignatureUtils.publicKeyOf(context, signature.toByteArray())
                // Signatures whose key comes back null are skipped; the first non-null key that
                // differs is logged and ends the scan with true.
                if (publicKey != null && !TextUtils.equals(publicKey, expected)) {
                    AppHelper.logEvent(context, "biz", "PublicKeyUnmatch",
                        TextUtils2.concat("Got ", publicKey, ", expected ", expected))
                    return true
                }
            }
        }
        // Reached when every derivable key matched the expected one or none could be derived.
        return false
    }

    /**
     * Asks the owner's scheduler to run the task again with index + 1 and false; always returns
     * null.
     */
    override fun execute(): Any? {
        val owner = primary as c3_2
        val taskContext = secondary as TaskContext
        (owner.d as RetryScheduler).schedule(taskContext, index + 1, false)
        return null
    }

    /**
     * Tinting uses the view's current drawable state and happens only when both a drawable and a
     * TintInfo are present.
     */
    fun applyTint() {
        val imageView = primary as ImageView
        val drawable = imageView.drawable
        if (drawable != null) {
            DrawableUtils.fixDrawable(drawable)
        }
        if (drawable != null) {
            val tintInfo = secondary as TintInfo?
            if (tintInfo != null) {
                AppCompatDrawableManager.tintDrawable(drawable, tintInfo, imageView.drawableState)
            }
        }
    }

    /**
     * Same reply as requestPermissions; the three lists are not read.
     */
    override fun handlePermissionResult(deniedPermissions: List<*>, grantedPermissions: List<*>, needPermissions: List<*>) {
        val holder = (secondary as PermissionPlugin).permissionsHolder
        val checker = holder.c as f0_2
        val application = holder.b as Application
        val result = checker.p(application, index)
        (primary as ResultCallback).reply(result.value)
    }

    /**
     * The 131072 limit is checked before any growth.
     */
    fun ensureCapacity(capacity: Int, usedCount: Int) {
        if (capacity > 131072) {
            Requirements.fail(
                "Requested item capacity " + capacity + " is larger than max supported: 131072!")
        }
        val items = primary as IntArray
        if (items.size < capacity) {
            var size = items.size
            // Doubling example: a 16-int array with capacity 40 becomes 32, then 64.
            while (size < capacity) {
                size *= 2
            }
            val current = primary as IntArray
            val grown = IntArray(size)
            // Only the first usedCount ints are copied; the rest of the new array stays zero.
            current.copyInto(grown, 0, 0, usedCount)
            this.primary = grown
        }
    }

    /**
     * Reads ahead from the stream's current position and returns a position relative to it; the
     * stream is not advanced here.
     */
    override fun findSeekPosition(input: StreamInput, targetTimestamp: Long): SearchResult {
        val position = input.getPosition()
        // At most 112800 bytes (600 packets of 188), fewer when the stream has less remaining.
        val bytesToSearch = Math.min(112800L, input.getLength() - position).toInt()
        val buffer = secondary as ByteBuf
        buffer.reset(bytesToSearch)
        input.peek(0, bytesToSearch, buffer.data)
        val limit = buffer.limit
        var lastPacketEnd = -1L
        var lastTimestampOffset = -1L
        var lastTimestamp = -9223372036854775807L
        // Keeps going while a whole 188-byte packet could still fit in the bytes left.
        while (buffer.bytesLeft() >= 188) {
            val data = buffer.data
            // Find the next sync byte.
            var syncPosition = buffer.position
            while (syncPosition < limit && data[syncPosition].toInt() != 71) {
                syncPosition++
            }
            val packetEnd = syncPosition + 188
            // A packet cut off by the end of the window stops the scan.
            if (packetEnd > limit) {
                break
            }
            // readTimestamp returns the -9223372036854775807 sentinel when a packet carries no
            // timestamp; such packets are skipped.
            val timestamp = PacketReader.readTimestamp(buffer, syncPosition, index)
            if (timestamp != -9223372036854775807L) {
                val adjusted = (primary as TimestampMapper).adjust(timestamp)
                // Overshoot: if this is the first timestamp seen, return -1 with the timestamp;
                // otherwise return the offset of the last packet before the target.
                if (adjusted > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return SearchResult(-1, adjusted, position)
                    }
                    return SearchResult(0, -9223372036854775807L, position + lastTimestampOffset)
                }
                // Close enough: e.g. target 500000 and adjusted 450000 gives 550000 > 500000, so
                // this packet's position is returned.
                if (100000L + adjusted > targetTimestamp) {
                    return SearchResult(0, -9223372036854775807L, position + syncPosition)
                }
                // Example: target 1000000, timestamps 700000 then 1200000: 700000 is recorded
                // here, then 1200000 overshoots and the first packet's offset is returned.
                lastTimestamp = adjusted
                lastTimestampOffset = syncPosition.toLong()
            }
            buffer.setPosition(packetEnd)
            lastPacketEnd = packetEnd.toLong()
        }
        // Every timestamp was before the target: return -2 with the last timestamp and the
        // position just past the last whole packet.
        if (lastTimestamp != -9223372036854775807L) {
            return SearchResult(-2, lastTimestamp, position + lastPacketEnd)
        }
        // Returned when the window held no timestamp at all.
        return SearchResult.NOT_FOUND
    }

    /**
     * Returns the value at the greatest key not above key, or at position 0 if key is below every
     * key; the cursor starts where the last call left it.
     */
    fun valueAtIndex(key: Int): Any? {
        val sparseArray = primary as SparseArray<*>
        if (index == -1) {
            index = 0
        }
        // Example: keys 0, 10, 20 with cursor at 2 and key 15: step back to 1, since 15 < 20.
        while (index > 0 && key < sparseArray.keyAt(index)) {
            index--
        }
        // Moves forward while the next key is still ≤ key, so equal keys land on their own slot.
        while (index < sparseArray.size() - 1 && key >= sparseArray.keyAt(index + 1)) {
            index++
        }
        return sparseArray.valueAt(index)
    }

    /**
     * primary is the stack of descriptors or keys and secondary the parallel int array of
     * positions; index is the top, so index + 1 entries are walked.
     */
    fun buildJsonPath(): String {
        val sb = StringBuilder("\$")
        val count = index + 1
        for (i in 0 until count) {
            val element = (primary as Array<*>)[i]
            if (element is MessageInput) {
                // List descriptors add "[n]" unless the position is -1; other descriptors add
                // ".name" when the position is ≥ 0, giving e.g. "$.items[2]".
                if (element.kind() == DescriptorKinds.LIST) {
                    if ((secondary as IntArray)[i] != -1) {
                        sb.append("[")
                        sb.append((secondary as IntArray)[i])
                        sb.append("]")
                    }
                } else {
                    val elementIndex = (secondary as IntArray)[i]
                    if (elementIndex >= 0) {
                        sb.append(".")
                        sb.append(element.elementName(elementIndex))
                    }
                }
            } else if (element !== kotlinx.serialization.json.internal.i_2.a) {
                sb.append("['")
                sb.append(element)
                sb.append("']")
            }
        }
        return sb.toString()
    }

    fun createRequest(method: Int, sessionId: String?, map: Map<*, *>, uri: Uri?): PendingRequest {
        val rtspClient = secondary as RtspClient
        // The current counter is passed, then incremented, so each request built by this holder
        // gets a different number.
        val headerBuilder = ListenerHolder(rtspClient.userAgent, sessionId, index++)
        // If building the Authorization header throws ParserException, the error is dispatched to
        // the client and the request is still built without that header.
        if (rtspClient.authInfo != null) {
            try {
                headerBuilder.add(
                    "Authorization", rtspClient.authInfo!!.authorization(rtspClient.credentials!!, uri, method))
            } catch (e: ParserException) {
                RtspClient.dispatchError(rtspClient, RtspMediaSource.RtspPlaybackException(e))
            }
        }
        // Caller headers are added after the built-in ones.
        for (entry in map.entries) {
            headerBuilder.add(entry.key as String?, entry.value as String?)
        }
        // Built with an empty body.
        return PendingRequest(uri, method, RtspHeaders(headerBuilder), "")
    }

    /** Stores a rectangle as three packed longs and links it to the latest entry with the same parent id. */
    fun appendEntry(
        firstFlag: Boolean,
        id: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        parentId: Int,
        secondFlag: Boolean
    ) {
        // Each entry takes three longs: [left|top], [right|bottom] and a metadata word; index
        // counts the longs in use.
        val entries = primary as LongArray
        val start = index
        val end = start + 3
        this.index = end
        val size = entries.size
        // Both arrays grow to the same size, e.g. size 6 with end 9 grows to max(12, 9) = 12.
        if (size <= end) {
            val newSize = Math.max(size * 2, end)
            this.primary = Arrays.copyOf(entries, newSize)
            this.secondary = Arrays.copyOf(secondary as LongArray, newSize)
        }
        val items = primary as LongArray
        // Masking top to 32 bits stops a negative top from overwriting left by sign extension,
        // e.g. left 1, top -1 gives 0x00000001FFFFFFFF.
        items[start] = (left.toLong() shl 32) or (top.toLong() and 0xffffffffL)
        items[start + 1] = (right.toLong() shl 32) or (bottom.toLong() and 0xffffffffL)
        // Parent and own id are both kept to 26 bits.
        val maskedParent = parentId and 0x3ffffff
        // Bit 63 is secondFlag, bit 62 firstFlag, bit 61 always 1, bits 52-60 a distance field
        // starting at 0, bits 26-51 the parent id and bits 0-25 the id.
        items[start + 2] = ((if (secondFlag) 1L else 0L) shl 63) or
            ((if (firstFlag) 1L else 0L) shl 62) or
            (1L shl 61) or
            (0L shl 52) or
            (maskedParent.toLong() shl 26) or
            (id and 0x3ffffff).toLong()
        // A negative parentId skips linking.
        if (parentId >= 0) {
            var i = start - 3
            while (i >= 0) {
                val metaIndex = i + 2
                val meta = items[metaIndex]
                // Compares each earlier entry's own id (the low 26 bits) with this entry's parent
                // id, walking backwards so the nearest match wins.
                if ((meta.toInt() and 0x3ffffff) == maskedParent) {
                    // Writes the gap in longs into bits 52-60 of the matching entry and keeps all
                    // its other bits, e.g. start 9 and i 3 store 6; only that first match is
                    // updated.
                    items[metaIndex] = (((start - i) and 0x1ff).toLong() shl 52) or
                        (meta and 0xe00fffffffffffffUL.toLong())
                    return
                }
                i -= 3
            }
        }
    }

    /**
     * Reads the source drawable, tint list and tint mode from entries 1, 2 and 3 of the ImageView
     * styleable.
     */
    fun loadStyledAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        val imageView = primary as ImageView
        val context = imageView.context
        val attrs = StyleableAttrs.IMAGE_VIEW
        val tintTypedArray = TintTypedArray.obtainStyledAttributes(context, attributeSet, attrs, defStyleAttr)
        val typedArray = tintTypedArray.b
        ViewCompat.saveAttributeDataForStyleable(
            imageView, imageView.context, attrs, attributeSet, tintTypedArray.b, defStyleAttr, 0)
        try {
            // A drawable already set on the view wins; the attribute's drawable is loaded only
            // when there is none.
            var drawable: Drawable? = imageView.drawable
            if (drawable == null) {
                val resourceId = typedArray.getResourceId(1, -1)
                if (resourceId != -1) {
                    drawable = g6_2.a(imageView.context, resourceId)
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable)
                    }
                }
            }
            if (drawable != null) {
                DrawableUtils.fixDrawable(drawable)
            }
            if (typedArray.hasValue(2)) {
                ImageViewCompat.setImageTintList(imageView, tintTypedArray.getColorStateList(2))
            }
            if (typedArray.hasValue(3)) {
                ImageViewCompat.setImageTintMode(imageView, DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null))
            }
        } finally {
            // Recycled in finally so the typed array is released even if applying an attribute
            // throws.
            tintTypedArray.recycle()
        }
    }

    /**
     * Builds a new Retrofit service against the companion's otaBaseUrl on every call and hands the
     * result to an OtaResponseHandler holding this holder and the request.
     */
    fun queryOtaVersion(request: OtaRequest?) {
        val handler = OtaResponseHandler(this, request)
        LogConfig.debug("NetworkUtil", "domainUrl: " + otaBaseUrl)
        val builder = o0_2()
        builder.b(otaBaseUrl)
        builder.a(GsonFactory.create(Gson()))
        val service = builder.c().b(OtaService::class.java) as OtaService
        val json = Gson().toJson(request)
        LogConfig.debug("NetworkUtil", "queryOtaVersion parm: " + request.toString())
        LogConfig.debug("NetworkUtil", "queryOtaVersion body: " + json)
        // The request is sent as a JSON body made by Gson.
        val create = json.toRequestBody("application/json".toMediaTypeOrNull())
        LogConfig.debug("NetworkUtil", "queryOtaVersion requestBody: " + create.toString())
        service.queryVersion(create).h(CallbackBridge(handler, 6))
    }

    /** Resends the last request, keeping all headers except the ones rebuilt per request. */
    fun sendRequestWithHeaders() {
        // primary must already hold the last request stored by handleResponse.
        val headerValues = (primary as PendingRequest).headers.values
        val hashMap = HashMap<String, String?>()
        for (name in headerValues.f.j_3() as ImmutableSet<String>) {
            // These four headers are left out because createRequest and the client supply them
            // again; for repeated headers only the last value is kept.
            if (name != "CSeq" && name != "User-Agent" && name != "Session" && name != "Authorization") {
                hashMap[name] = Iterables.getLast(headerValues.o_3(name)) as String?
            }
        }
        val lastRequest = primary as PendingRequest
        // Uses the client's current session id, not the one on the old request.
        handleResponse(
            createRequest(lastRequest.method, (secondary as RtspClient).sessionId, hashMap, lastRequest.uri))
    }

    fun handleResponse(request: PendingRequest) {
        // A missing CSeq fails on !! and a non-numeric one in parseInt.
        val cseq = request.headers.get("CSeq")!!
        val sequenceNumber = Integer.parseInt(cseq)
        val rtspClient = secondary as RtspClient
        val pendingRequests = rtspClient.pendingRequests
        // Throws if a request with this sequence number is still pending, so numbers are never
        // reused while outstanding.
        com.google.common.base.Preconditions.checkState(pendingRequests.get(sequenceNumber) == null)
        pendingRequests.put(sequenceNumber, request)
        val lines = RtspParser.toLines(request)
        rtspClient.messageChannel.sendLines(lines)
        // Remembered as the last request for sendRequestWithHeaders.
        primary = request
    }

    fun splitSequence(charSequence: CharSequence): List<String> {
        // The matcher comes from the b0_2 holder, not from primary.
        val matcher = (secondary as b0_2).b as com.google.common.base.CharMatcher
        val iterator = SplittingIterator(this, charSequence, matcher)
        val arrayList = ArrayList<String>()
        while (iterator.hasNext()) {
            arrayList.add(iterator.next() as String)
        }
        // The result list cannot be changed.
        return Collections.unmodifiableList(arrayList)
    }

    /**
     * Calls consumer only for the first entry whose id matches, then stops; index bounds the scan
     * to entries in use.
     */
    fun forEachEntry(id: Int, consumer: RectConsumer) {
        val maskedId = id and 0x3ffffff
        val entries = primary as LongArray
        val count = index
        var i = 0
        while (i < entries.size - 2 && i < count) {
            if ((entries[i + 2].toInt() and 0x3ffffff) == maskedId) {
                val first = entries[i]
                val second = entries[i + 1]
                // Unpacks left/top and right/bottom from the high and low 32 bits that appendEntry
                // packed.
                consumer.invoke((first shr 32).toInt(), first.toInt(), (second shr 32).toInt(), second.toInt())
                return
            }
            i += 3
        }
    }

    override fun start() {
        // index is used as the thread priority.
        val handlerThread = HandlerThread("Sqflite", index)
        primary = handlerThread
        handlerThread.start()
        // Looper is read after start(), when the thread has one.
        secondary = Handler((primary as HandlerThread).looper)
    }

    /** Encodes the owner's log event as JSON when [format] is 0, otherwise in the binary form. */
    fun encodeToUtf8(format: Int): ByteArray {
        // owner.a is replaced with a new wrapper around the event on every call.
        val owner = primary as c3_2
        (secondary as androidx.compose.runtime.internal.i_2).i = 1 == (format xor 1)
        val event = secondary as androidx.compose.runtime.internal.i_2
        event.g = false
        owner.a = wf_2(event)
        try {
            bh_2.a()
            val registry = bh_2.c
            // JSON path drops null values; an IOException while writing is caught and whatever was
            // written is returned.
            if (format == 0) {
                val message = ic_2(owner)
                val jsonEncoderConfig = JsonEncoderConfig()
                registry.configure(jsonEncoderConfig)
                jsonEncoderConfig.ignoreNullValues = true
                val writer = StringWriter()
                try {
                    val encoderContext = JsonEncoderContext(
                        writer,
                        jsonEncoderConfig.encoders,
                        jsonEncoderConfig.valueEncoders,
                        jsonEncoderConfig.fallbackEncoder,
                        jsonEncoderConfig.ignoreNullValues)
                    encoderContext.add(message)
                    encoderContext.close()
                    encoderContext.writer.flush()
                } catch (e: IOException) {
                }
                // The written text is returned as UTF-8 bytes.
                return (writer.toString() as java.lang.String).getBytes("utf-8")
            }
            // Any format other than 0 takes the binary path with copies of the registered encoder
            // maps.
            val message = ic_2(owner)
            val binaryConfig = com.google.android.gms.internal.mlkit_vision_barcode.d1_2(0)
            registry.configure(binaryConfig)
            val encoders = HashMap<Any?, Any?>(binaryConfig.b as Map<*, *>)
            val valueEncoders = HashMap<Any?, Any?>(binaryConfig.c as Map<*, *>)
            val fallbackEncoder = binaryConfig.d as b1_2
            val outputStream = ByteArrayOutputStream()
            try {
                val encoderContext = c1_2(outputStream, encoders, valueEncoders, fallbackEncoder)
                val encoder: BaseEncoder? = encoders[ic_2::class.java] as MessageEncoder?
                if (encoder == null) {
                    throw EncodingException("No encoder for " + ic_2::class.java)
                }
                encoder.encode(message, encoderContext)
            } catch (e: IOException) {
            }
            return outputStream.toByteArray()
        } catch (e: UnsupportedEncodingException) {
            // An unsupported encoding is rethrown as UnsupportedOperationException with the cause
            // kept.
            throw UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e)
        }
    }

    /**
     * Kind 11 prints index and the two coordinate slots; kind 12 prints the JSON path; other kinds
     * use the default form.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> "GpsTrackItemHeanBean{mType=" + index + ", mItemLng=" + (primary as Coordinate?) +
                ", mItemLat=" + (secondary as Coordinate?) + "}"
            12 -> buildJsonPath()
            else -> super.toString()
        }
    }

    /**
     * Resets the buffer to the shared empty byte array and its length.
     */
    override fun writePadding() {
        val byteBuf = secondary as ByteBuf
        val bytes = RtspConstants.EMPTY_BYTES
        byteBuf.resetData(bytes.size, bytes)
    }

    companion object {
        @JvmField
        var sharedInstance: TaggedHolder? = null

        /** The firmware server of the OTA version query (a test or the launcher points it at the local gateway). */
        @JvmField
        var otaBaseUrl = "https://firmware.example/api/ota/"
    }
}
