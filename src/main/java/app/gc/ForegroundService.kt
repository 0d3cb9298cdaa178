/*
 * A single class whose behaviour depends on the integer kind fixed at construction and on two
 * untyped slots, first and second, which each kind fills differently and which later methods cast
 * back to the types that kind stored. Kind 7 uses the slots as a head bucket and a key-to-bucket
 * map for a grouped linked pool. Kind 11 uses them as a weak fallback and a size-bounded,
 * access-ordered strong cache. Other kinds adapt camera surface callbacks, transport event
 * loading, chain and function calls, and a constraint-set parser. A companion object keeps a
 * lazily created singleton together with shared USB handles and a context used for logging, bulk
 * writes and old-log upload.
 */
package app.gc

import actions.CompositeAction
import ai.calvalia.friend.MultiplexBroadcastReceiver
import android.content.Context
import android.content.res.XmlResourceParser
import android.database.sqlite.SQLiteDatabase
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ProcessingException
import androidx.compose.animation.core.x1_2
import androidx.compose.foundation.lazy.layout.y0_2
import androidx.compose.runtime.internal.i_2
import androidx.core.util.Preconditions
import androidx.media3.exoplayer.source.b1_2
import builder.RecordBuilder
import cache.WeakCache
import capture.CaptureBundle
import capture.CaptureCallbacks
import capture.CaptureError
import capture.CaptureTask
import chain.ChainScope
import chain.ChainStep
import coil3.l_2
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.bes.sdk.device.HmDevice
import com.bumptech.glide.load.engine.bitmap_recycle.LinkedBucket
import com.bumptech.glide.load.engine.bitmap_recycle.PooledKey
import com.google.android.gms.internal.mlkit_vision_barcode.q0_2
import com.google.android.gms.internal.mlkit_vision_common.b7_2
import com.google.android.gms.internal.mlkit_vision_common.c7_2
import com.google.android.gms.internal.mlkit_vision_common.da
import com.google.android.gms.internal.mlkit_vision_common.f8_2
import com.google.android.gms.internal.mlkit_vision_common.p_2
import com.google.android.gms.internal.mlkit_vision_common.x_2
import com.google.android.gms.internal.mlkit_vision_common.z_2
import com.google.common.collect.ImmutableList
import com.tencent.smtt.sdk.e0_2
import constraints.ConstraintEntry
import constraints.ConstraintGroup
import constraints.CustomAttributes
import decoder.HeaderListener
import device.DeviceCallback
import encoding.PayloadEncoding
import extractor.ExtractorSink
import extractor.SeekInfo
import extractor.TrackSink
import functions.BinaryFunction
import functions.UnaryFunction
import futures.ResultCallback
import inject.InstanceSource
import memory.CacheEntry
import image.cache.CacheKey
import image.cache.CacheValue
import memory.StrongCache
import options.DecodeOptions
import persistence.EventStore
import persistence.MetadataEntry
import persistence.PersistedEvent
import persistence.StoreFunction
import playback.PlaybackHolder
import playback.PlaybackRunnable
import processing.DualProcessor
import processing.OutConfig
import processing.SingleProcessor
import processing.SurfaceOut
import rpc.RpcHolder
import scheduling.ContextService
import settings.Settings
import slots.Slot
import source.Origin
import stage.CaptureStage
import transport.EventContext
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.CancellationException
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

/**
 * Implements several callback and cache interfaces at once. Only onSuccess, onFailure and toString
 * branch on kind; the other overrides cast first or second directly, so they throw
 * ClassCastException when the instance was built for a different kind.
 */
class ForegroundService : DeviceCallback, ChainStep, StrongCache, ResultCallback,
    com.google.android.datatransport.runtime.dagger.internal.b_2<Any>, StoreFunction, ExtractorSink {

    /**
     * Set once by every constructor. onSuccess and onFailure single out 12 and 17 and treat every
     * other value as the dual-processor case.
     */
    @JvmField
    val kind: Int

    /**
     * What this slot holds depends on kind: for example the head LinkedBucket for kind 7, the
     * WeakCache for kind 11, the EventStore for apply and the log directory for uploadOldLogs.
     */
    @JvmField
    var first: Any? = null

    /**
     * What this slot holds depends on kind: for example the key-to-bucket map for kind 7, the x1_2
     * strong store for kind 11 and the EventContext for apply.
     */
    @JvmField
    var second: Any? = null

    /**
     * The order is crossed: o1 goes to second and o2 to first, the reverse of the (o1, o2, i2)
     * constructor. z is not read.
     */
    constructor(i2: Int, o1: Any?, o2: Any?, z: Boolean) {
        this.kind = i2
        this.second = o1
        this.first = o2
    }

    /**
     * Leaves both slots null; callers fill them through the public fields.
     */
    constructor(i2: Int, z: Boolean) {
        this.kind = i2
    }

    /**
     * Puts o1 in first and o2 in second. This is the layout apply expects (EventStore,
     * EventContext) and onFailure expects for kind 12 (CaptureBundle, CaptureTask).
     */
    constructor(o1: Any?, o2: Any?, i2: Int) {
        this.kind = i2
        first = o1
        second = o2
    }

    /**
     * Kind 8 puts the Settings in first and a new i_2(0) in second, then calls da.a().
     */
    constructor(b1: Settings) {
        this.kind = 8
        this.second = i_2(0)
        this.first = b1
        da.a()
    }

    /**
     * Kind 6 keeps only the method and its parameter types; strArr and cls are not stored.
     */
    constructor(method: Method, strArr: Array<String>, typeArr: Array<Class<*>>, cls: Class<*>) {
        this.kind = 6
        this.first = method
        this.second = typeArr
    }

    /**
     * Builds the default slots for a kind. Kind 2 gets two Slot objects, kind 7 gets an empty
     * bucket ring, and any other kind gets an empty byte array plus the MultiplexBroadcastReceiver
     * that usbReceiver returns. getInstance takes this path with kind 0.
     */
    constructor(i2: Int) {
        this.kind = i2
        when (i2) {
            2 -> {
                this.first = Slot()
                this.second = Slot()
            }

            7 -> {
                // head entry of the grouped linked map, buckets keyed by their pool key
                this.first = LinkedBucket(null)
                // Lets addToBucket and pollBucket find a key's bucket without walking the ring.
                // evict deletes a key here when it unlinks that key's empty bucket.
                this.second = HashMap<Any?, Any?>()
            }

            else -> {
                this.first = byteArrayOf()
                Thread(q0_2(this))
                this.second = MultiplexBroadcastReceiver(this, 13)
            }
        }
    }

    /**
     * Kind 11 keeps a strong cache limited to j2 size units in an x1_2 and keeps the WeakCache for
     * entries too large for that limit.
     */
    constructor(j2: Long, b1: WeakCache) {
        this.kind = 11

        this.first = b1
        val x1 = x1_2()
        x1.d = this
        x1.a = j2
        // Access order (third argument true) makes get move an entry to the end, so iteration
        // starts at the least recently used entry.
        x1.c = LinkedHashMap<Any, Any>(0, 0.75f, true)
        // The limit is checked after x1 is filled. A limit of 0 or below throws
        // IllegalArgumentException before second is assigned.
        if (j2 <= 0) {
            throw IllegalArgumentException("maxSize <= 0")
        } else {
            this.second = x1
        }
    }

    constructor(c1: Origin) {
        this.kind = 22
        this.second = c1
    }

    /**
     * ImmutableList.copyOf makes a snapshot, so later changes to the caller's list are not seen,
     * and it throws NullPointerException on a null element. The int array is stored as given.
     */
    constructor(list: List<Any?>, iArr: IntArray) {
        this.kind = 4
        this.first = ImmutableList.copyOf(list)
        this.second = iArr
    }

    /** The USB permission receiver that the default constructor builds (kind 13). */
    val usbReceiver: Any?
        get() = second

    /**
     * Buckets form a ring around the head: next points toward the recently polled end and prev toward
     * the tail. A new key's bucket is linked just before the head, at the tail, so evict reaches
     * it first.
     */
    fun addToBucket(key: PooledKey, image: Any?) {
        val buckets = this.second as HashMap<Any?, Any?>
        var bucket = buckets[key] as LinkedBucket?
        if (bucket == null) {
            val newBucket = LinkedBucket(key)
            // The bucket is self-linked first. The next lines overwrite prev, splicing the bucket
            // in between head.prev and head.
            newBucket.prev = newBucket
            val bucket_0 = first as LinkedBucket
            newBucket.prev = bucket_0.prev
            newBucket.next = bucket_0
            bucket_0.prev = newBucket
            // Closes the ring from the old tail's side, so it must run after newBucket.prev is
            // set. For example, with ring head -> A -> head, adding B gives head -> A -> B ->
            // head, and B becomes head.prev, the tail.
            newBucket.prev.next = newBucket
            buckets[key] = newBucket
            bucket = newBucket
        } else {
            // When the key already has a bucket, that bucket keeps the key it was created with.
            // The passed key is not stored, and offer() is called on it.
            key.offer()
        }

        // values is created on first use, so a bucket that pollBucket created stays null here
        // until a value arrives.
        if (bucket.values == null) {
            bucket.values = ArrayList<Any?>()
        }
        // Values are appended at the end, and evict and pollBucket remove from the end, so a
        // bucket returns its newest value first: after adding x then y, a poll returns y.
        bucket.values.add(image)
    }

    /**
     * Walks from the tail (head.prev) toward the head, so buckets that pollBucket moved forward are
     * reached last. Returns the last value of the first non-empty bucket, or null once no bucket
     * holds a value.
     */
    fun evict(): Any? {
        val head = this.first as LinkedBucket
        var previous: LinkedBucket = head.prev
        while (previous != head) {
            val key = previous.key
            val values = previous.values
            // Takes the newest value of this bucket. A null or empty list gives null, and the
            // bucket is then unlinked.
            val image: Any? = if (values != null && values.size > 0) {
                previous.values.removeAt(values.size - 1)
            } else {
                null
            }
            if (image != null) {
                return image
            }
            // the bucket is empty: unlink it and drop its key
            previous.prev.next = previous.next
            previous.next.prev = previous.prev
            (this.second as HashMap<Any?, Any?>).remove(key)
            (key as PooledKey).offer()
            // Unlinking leaves the removed bucket's own prev untouched, so the walk can still step on
            // from it.
            previous = previous.prev
        }
        // Reached when the walk gets back to the head; by then every bucket it passed has been
        // unlinked.
        return null
    }

    /**
     * Finds or creates the bucket for key, moves it to the head side of the ring so that evict
     * reaches it last, and returns its newest value, or null when it has none.
     */
    fun pollBucket(key: PooledKey): Any? {
        val buckets = this.second as HashMap<Any?, Any?>
        var bucket = buckets[key] as LinkedBucket?
        if (bucket == null) {
            // A missing key gets an empty bucket registered in the map and linked in below, so a
            // poll that finds nothing still leaves the key tracked for a later evict.
            bucket = LinkedBucket(key)
            buckets[key] = bucket
        } else {
            // The map already holds a bucket for an equal key, so the caller's key is not stored
            // and offer() is called on it, as in addToBucket.
            key.offer()
        }
        // unlink the bucket and move it right after the head
        val previous = bucket.prev
        // The bucket must be unlinked before it is relinked; splicing first would leave its old
        // neighbours pointing at its new position.
        previous.next = bucket.next
        bucket.next.prev = previous
        val head = first as LinkedBucket
        // For example, the ring head -> A -> B -> head has B as tail. Polling B gives head -> B ->
        // A -> head, so A becomes head.prev and is evicted first.
        bucket.prev = head
        bucket.next = head.next
        bucket.next.prev = bucket
        bucket.prev.next = bucket
        val values = bucket.values
        // A bucket that has never received a value has null values and counts as size 0.
        val bucketsize = if (values != null) values.size else 0
        if (bucketsize > 0) {
            return bucket.values.removeAt(bucketsize - 1)
        }
        return null
    }

    /**
     * Builds a JSON object with success, the string in second under random, the given object under
     * code, and status, then passes it to the y0_2 in first. If a JSONException is thrown, nothing
     * is sent.
     */
    fun sendResponse(status: String?, jSONObject: JSONObject, isSuccess: Boolean) {
        try {
            (first as y0_2).a(
                JSONObject().put("success", isSuccess).put("random", second as String?).put(
                    "code", jSONObject
                ).put("status", status)
            )
        } catch (unused: JSONException) {
        }
    }

    /**
     * Reads the id attribute of the current tag, pulls the following parser events into one
     * ConstraintGroup whose entries are keyed by view id, and stores that group under the resolved
     * id in the SparseArray in second. The method returns after the first id attribute, and a tag
     * without id stores nothing.
     */
    fun parseConstraintSet(context: Context, xmlParser: XmlResourceParser) {
        val constraint = ConstraintGroup()
        val count = xmlParser.attributeCount

        for (i in 0 until count) {
            if ("id" == xmlParser.getAttributeName(i)) {
                val attrValue = xmlParser.getAttributeValue(i)
                var resourceId: Int
                // A value containing '/' is resolved from the text after the '/' through
                // Resources.getIdentifier, which returns 0 for an unknown name. 0 is not -1, so
                // the numeric fallback below is skipped in that case.
                if (attrValue.contains("/")) {
                    resourceId = context.resources.getIdentifier(
                        attrValue.substring(attrValue.indexOf('/') + 1), "id", context.packageName
                    )
                } else {
                    resourceId = -1
                }
                // A value without '/' is parsed from its second character on, so "#12" gives 12.
                // Non-digits make toInt throw NumberFormatException, which is not caught. A
                // one-character value only logs and keeps -1.
                if (resourceId == -1) {
                    if (attrValue.length > 1) {
                        resourceId = attrValue.substring(1).toInt()
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }

                try {
                    var parameters: ConstraintEntry? = null
                    // Starts from the parser's current event, so the tag whose id was just read is
                    // seen first and matches no case.
                    var eventType = xmlParser.eventType
                    while (eventType != 1) {  // XmlPullParser.END_DOCUMENT
                        when (eventType) {
                            // 0 is START_DOCUMENT; the name is read and not used.
                            0 -> {
                                xmlParser.name
                            }
                            // 2 is START_TAG.
                            2 -> {
                                val tagName = xmlParser.name

                                when (tagName) {
                                    "Layout" -> {
                                        // Layout, Motion, PropertySet, Transform and
                                        // CustomAttribute fill the entry opened by an enclosing
                                        // Constraint, Guideline or Barrier, and throw when no
                                        // entry is open.
                                        if (parameters == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xmlParser.lineNumber)
                                        }
                                        parameters!!.layout.fill(context, Xml.asAttributeSet(xmlParser))
                                    }
                                    "Motion" -> {
                                        if (parameters == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xmlParser.lineNumber)
                                        }
                                        parameters!!.motion.fill(context, Xml.asAttributeSet(xmlParser))
                                    }
                                    "PropertySet" -> {
                                        if (parameters == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xmlParser.lineNumber)
                                        }
                                        parameters!!.propertySet.fill(context, Xml.asAttributeSet(xmlParser))
                                    }
                                    "Transform" -> {
                                        if (parameters == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xmlParser.lineNumber)
                                        }
                                        parameters!!.transform.fill(context, Xml.asAttributeSet(xmlParser))
                                    }
                                    "Guideline" -> {
                                        // Guideline and Barrier open a new entry as Constraint
                                        // does and then mark it. An entry that is still open is
                                        // replaced without being stored.
                                        parameters = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(xmlParser))
                                        parameters!!.layout.isGuideline = true
                                    }
                                    "Barrier" -> {
                                        parameters = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(xmlParser))
                                        parameters!!.layout.helperType = 1
                                    }
                                    "CustomAttribute" -> {
                                        if (parameters == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xmlParser.lineNumber)
                                        }
                                        CustomAttributes.parse(context, xmlParser, parameters!!.customAttributes)
                                    }
                                    "Constraint" -> {
                                        parameters = ConstraintGroup.fromAttributes(context, Xml.asAttributeSet(xmlParser))
                                    }
                                }
                            }

                            // 3 is END_TAG. A closing tag with no open entry makes the !! below
                            // throw NullPointerException.
                            3 -> {
                                val tagName = xmlParser.name
                                // The ConstraintSet end tag ends the loop. An entry is committed
                                // on a Constraint, Guideline or Barrier end tag, matched without
                                // case, and is keyed by its view id.
                                if ("ConstraintSet" == tagName) {
                                    break
                                }
                                if (tagName.equals("Constraint", ignoreCase = true) ||
                                    tagName.equals("Guideline", ignoreCase = true) ||
                                    tagName.equals("Barrier", ignoreCase = true)
                                ) {
                                    constraint.entries.put(parameters!!.viewId, parameters)
                                    parameters = null
                                }
                            }
                        }

                        eventType = xmlParser.next()
                    } // END DOCUMENT
                } catch (e: XmlPullParserException) {
                    // A parse error is printed and the loop stops; the partly filled group is
                    // still stored after the try.
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                (second as SparseArray<Any>).put(resourceId, constraint)
                // Returning here means the tag's later attributes are never examined.
                return
            }
        }
    }

    companion object {

        /**
         * Volatile, so the double-checked locking in getInstance never returns a partly built
         * object.
         */
        @JvmField
        @Volatile
        var instance: ForegroundService? = null

        /**
         * Holds the last non-null context passed to getInstance. log does nothing while this is
         * null, and appContext throws.
         */
        @JvmField
        var context: Context? = null

        /** The context that getInstance stored, as the USB permission receiver reads it. */
        @JvmStatic
        val appContext: Context
            get() = context!!

        /**
         * Fetched once, from the first context passed to getInstance, when the singleton is
         * created.
         */
        @JvmField
        var usbManager: UsbManager? = null

        @JvmField
        var usbDevice: UsbDevice? = null

        @JvmField
        var usbInterface: UsbInterface? = null

        @JvmField
        var inEndpoint: UsbEndpoint? = null

        @JvmField
        var outEndpoint: UsbEndpoint? = null

        /**
         * Shared by the whole process. writeBulk and writeBulkWithoutResponse need usbConnection
         * to be set and send through outEndpoint.
         */
        @JvmField
        var usbConnection: UsbDeviceConnection? = null

        /**
         * Writes to logcat whenever a context is known. It also writes to a file when the flag
         * read through z_2 (default true) is set. The name read through z_2 (default empty)
         * selects the writer: one fixed name goes to x_2.g, any other non-empty name to x_2.f, and
         * an empty name writes no file.
         */
        @JvmStatic
        fun log(log: String) {
            if (context != null) {
                Log.i("f", "LOG:" + log)
                val fileFolder: String = z_2.a(context, "BES_SAVE_LOG_NAME", "") as String
                if ((z_2.a(
                        context,
                        "BES_SAVE_LOG",
                        java.lang.Boolean.TRUE
                    ) as Boolean)
                ) {
                    if (fileFolder == "BESOTA.txt") {
                        x_2.g("f", log, fileFolder)
                    } else if (fileFolder.length > 0) {
                        x_2.f("f", log, fileFolder)
                    }
                }
            }
        }

        /**
         * Holds the owner's lock, and owner.first is the log directory. Names are sorted, so files
         * named by the yyyyMMdd pattern fall in date order. The newest file is picked, or the one
         * before it when the newest is today's. Its text is sent, and older files are then
         * deleted.
         */
        @JvmStatic
        fun uploadOldLogs(owner: ForegroundService) {
            synchronized(owner) {
                val logDir = owner.first as File? ?: return
                if (!logDir.exists() || !logDir.isDirectory || logDir.list().isEmpty()) {
                    return
                }
                val arrayList: ArrayList<String> = ArrayList()
                for (str in logDir.list()) {
                    arrayList.add(str)
                }
                Collections.sort(arrayList)
                var fileName = arrayList[arrayList.size - 1]
                var list_size = arrayList.size
                val time: Date = Calendar.getInstance().time
                // today's log is still being written, so the one before it is uploaded
                if (fileName == SimpleDateFormat("yyyyMMdd").format(time) + ".log") {
                    if (arrayList.size < 2) {
                        return
                    }
                    // For example, with three files where the newest is today's, the second newest
                    // is picked and list_size drops from 3 to 2.
                    fileName = arrayList[arrayList.size - 2]
                    list_size--
                }
                val content: String = c7_2.a(logDir.absolutePath, fileName)
                val jSONObject = JSONObject()
                var str_json = ""
                try {
                    // type is fixed and the whole file text goes under error. If building the JSON
                    // fails, str_json stays empty, and the b7_2.b check below decides whether an
                    // upload is tried.
                    jSONObject.put("type", "id")
                    jSONObject.put("error", content)
                    str_json = jSONObject.toString()
                } catch (e: Exception) {
                    str_json = ""
                }

                val rpcHolder: RpcHolder = e0_2.d
                var uploaded: Boolean
                if (!b7_2.b(str_json)) {
                    // The service comes from the shared RpcHolder in e0_2.d. A null service counts
                    // as a failed upload.
                    val aliApp = rpcHolder.service as BugTrackMessageService?
                    if (aliApp != null) {
                        var response: String? = null
                        try {
                            // Any Throwable from the call, errors included, is treated as no
                            // response.
                            response = aliApp.logCollect(b7_2.f(str_json))
                        } catch (unused: Throwable) {
                            response = null
                        }
                        uploaded = if (!b7_2.b(response)) {
                            // The reply must be JSON with a boolean success field. A malformed
                            // reply throws out of the method while the lock is held, before any
                            // file is deleted.
                            JSONObject(response).get("success") as Boolean
                        } else {
                            false
                        }
                    } else {
                        uploaded = false
                    }
                } else {
                    uploaded = false
                }

                // a file that failed to upload is kept
                if (!uploaded) {
                    list_size--
                }
                // Deletes the first list_size sorted names. On success that is the uploaded file
                // and every older one; on failure it is only the older ones. With three files and
                // the newest being today's, success deletes 2 and failure deletes 1; today's file
                // is never in the range.
                for (i in 0 until list_size) {
                    File(logDir, arrayList[i]).delete()
                }
            }
        }

        /**
         * Decodes through ImageDecoder with a HeaderListener built from i, i2 and options. The
         * result is wrapped only when it is an AnimatedImageDrawable; any other drawable, such as
         * a static one, becomes an IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(
            source: ImageDecoder.Source,
            i: Int,
            i2: Int,
            options: DecodeOptions
        ): com.bumptech.glide.load.resource.bitmap.x_2 {
            val decodeDrawable: Drawable =
                ImageDecoder.decodeDrawable(source, HeaderListener(i, i2, options))
            if (decodeDrawable is AnimatedImageDrawable) {
                return com.bumptech.glide.load.resource.bitmap.x_2(decodeDrawable, 2)
            }
            throw IOException("Received unexpected drawable type for animated image, failing: $decodeDrawable")
        }

        /**
         * Sends data on outEndpoint with a 100 ms timeout. bulkTransfer returns the number of
         * bytes sent or a negative value on failure, so true means at least one byte went out, not
         * necessarily all of them. Throws NullPointerException when usbConnection is null.
         */
        @JvmStatic
        fun writeBulk(data: ByteArray): Boolean {
            val length: Int = data.size
            val transfer: Int = usbConnection!!.bulkTransfer(outEndpoint, data, data.size, 100)
            log("USB Write: --------$transfer")
            log("write length: --------${data.size}")
            return transfer > 0
        }

        /**
         * Same as writeBulk, but waits up to 1000 ms.
         */
        @JvmStatic
        fun writeBulkWithoutResponse(data: ByteArray): Boolean {
            val length: Int = data.size
            val transfer: Int = usbConnection!!.bulkTransfer(outEndpoint, data, data.size, 1000)
            log("USB writeWithoutResponse ncountWrite: --------$transfer")
            log("USB writeWithoutResponse length: --------${data.size}")
            return transfer > 0
        }

        /**
         * Creates the singleton with double-checked locking on the class. The creating call must
         * pass a non-null context, because the UsbManager is taken from it. After that, every
         * non-null context replaces the stored one, and a null context leaves it unchanged.
         */
        @JvmStatic
        fun getInstance(newContext: Context?): ForegroundService? {

            if (instance == null) {
                synchronized(ForegroundService::class.java) {
                    if (instance == null) {
                        instance = ForegroundService(0)
                        usbManager = newContext!!.getSystemService("usb") as UsbManager?
                    }
                }
            }

            if (newContext != null) {
                context = newContext
            }

            return instance
        }
    }

    /**
     * Returns the same sink from first whatever the track id and type.
     */
    override fun track(i: Int, i2: Int): TrackSink? {
        return (this.first as b1_2?)
    }

    /**
     * Kind 12 finishes the capture session. Kind 17 passes the output to a SingleProcessor, and
     * every other kind passes it to a DualProcessor. A null output fails checkNotNull, and a
     * ProcessingException is logged, not rethrown.
     */
    override fun onSuccess(surfaceOutput: Any?) {
        when (this.kind) {

            12 -> {
                (this.second as CaptureTask).session.finish()
            }

            17 -> {
                val output = surfaceOutput as SurfaceOut?
                Preconditions.checkNotNull(output)
                try {
                    ((this.second as CompositeAction).target as SingleProcessor).onOutput(output)
                } catch (e2: ProcessingException) {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.e(
                        "SurfaceProcessorNode",
                        "Failed to send SurfaceOutput to SurfaceProcessor.",
                        e2
                    )
                }
            }
            else -> {
                val output = surfaceOutput as SurfaceOut?
                Preconditions.checkNotNull(output)
                try {
                    ((this.second as androidx.camera.video.a_2).d as DualProcessor).onOutput(output)
                } catch (e2: ProcessingException) {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.e(
                        "DualSurfaceProcessorNode",
                        "Failed to send SurfaceOutput to SurfaceProcessor.",
                        e2
                    )
                }
            }
        }
    }

    override fun transform(value: Any?): Any? {
        return (this.second as UnaryFunction).invoke(value)
    }

    /**
     * Builds a new ContextService on every call from the Context inside first and the dependency
     * that second supplies; nothing is cached here.
     */
    override fun get(): Any {
        val appContext = (this.first as com.google.android.datatransport.runtime.dagger.internal.c_2).a as Context
        val dependency = (this.second as InstanceSource).get()
        return ContextService(appContext, dependency as ServiceDependency)
    }

    /**
     * Kind 12 reports the failure to the error sink and finishes the session, but only while the
     * bundle is not closed. ImageCaptureException is passed through as is, and any other throwable
     * is wrapped with code 2. Kind 17 and the other kinds only log.
     */
    override fun onFailure(throwable: Throwable) {
        when (this.kind) {
            12 -> {
                val task = this.second as CaptureTask
                val bundle = this.first as CaptureBundle
                if (!bundle.state.closed) {
                    // Only the first stage's id is reported, whatever the number of stages.
                    val stageId = (bundle.stages.get(0) as CaptureStage).stageId()
                    if (throwable is ImageCaptureException) {
                        val callbackHolder = task.callbackHolder
                        val error = CaptureError(stageId, throwable)
                        p_2.a()
                        (callbackHolder.c as CaptureCallbacks).errorSink.accept(error)
                    } else {
                        val callbackHolder = task.callbackHolder
                        val error = CaptureError(
                            stageId,
                            ImageCaptureException(2, "Failed to submit capture request", throwable)
                        )
                        p_2.a()
                        (callbackHolder.c as CaptureCallbacks).errorSink.accept(error)
                    }
                    task.session.finish()
                }
            }
            17 -> {
                val targets = (this.first as OutConfig).targets
                // A cancellation for target 2, the case the message calls VideoCapture, is logged
                // through l_2.a. Anything else goes through l_2.o with the target formatted by
                // f8_2.b.
                if (targets == 2 && throwable is CancellationException) {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.a(
                        "SurfaceProcessorNode",
                        "Downstream VideoCapture failed to provide Surface."
                    )
                } else {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.o(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + f8_2.b(
                            targets
                        ),
                        throwable
                    )
                }
            }
            else -> {
                // Same handling as kind 17, under the dual-processor log tag.
                val targets = (this.first as OutConfig).targets
                if (targets == 2 && throwable is CancellationException) {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.a(
                        "DualSurfaceProcessorNode",
                        "Downstream VideoCapture failed to provide Surface."
                    )
                } else {
                    com.google.android.gms.internal.mlkit_vision_common.l_2.o(
                        "DualSurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + f8_2.b(
                            targets
                        ),
                        throwable
                    )
                }
            }
        }
    }

    override fun onDevice(hmDevice: HmDevice?) {
    }

    override fun size(): Long {
        return (this.second as x1_2).c()
    }

    /**
     * Reading the access-ordered map marks the entry as most recently used. A hit returns a new
     * CacheValue holding the stored image and extras; a miss returns null without consulting the
     * weak cache in first.
     */
    override fun lookup(key: CacheKey): CacheValue? {
        val entry = ((this.second as x1_2).c as LinkedHashMap<Any?, Any?>).get(key) as CacheEntry?
        return if (entry != null) {
            CacheValue(
                entry.image,
                entry.extras
            )
        } else {
            null
        }
    }

    /**
     * Entries no larger than the limit go into the strong map, after which x1.n is called with
     * that limit. Larger entries remove any strong entry for the key and are kept only in the
     * WeakCache in first.
     */
    override fun store(
        key: CacheKey,
        image: l_2,
        extras: Map<*, *>,
        entrySize: Long
    ) {
        val x1 = this.second as x1_2
        val maxSize = x1.a
        val linkedHashMap = x1.c as LinkedHashMap<Any?, Any?>
        // For example, with a limit of 100, an entry of size 100 is kept strongly and one of size
        // 101 goes to the weak cache.
        if (entrySize <= maxSize) {
            val entry = CacheEntry(image, extras, entrySize)
            val put = linkedHashMap.put(key, entry)
            val size = x1.c()
            x1.b = x1.j(key, entry) + size
            // When the key replaced an older entry, that entry's size is taken off again and x1.b
            // receives both the old and the new entry.
            if (put != null) {
                x1.b = x1.c() - x1.j(key, put)
                x1.b(key, put, entry)
            }
            x1.n(x1.a)
            return
        }
        // too large for the strong cache: drop any old entry and keep it only weakly
        val remove = linkedHashMap.remove(key)
        if (remove != null) {
            x1.b = x1.c() - x1.j(key, remove)
            x1.b(key, remove, null)
        }
        (this.first as WeakCache).set(key, image, extras, entrySize)
    }

    override fun clear() {
        (this.second as x1_2).n(-1L)
    }

    /**
     * Returns whether a strong entry existed; the weak cache in first is not touched.
     */
    override fun remove(key: CacheKey): Boolean {
        val x1 = this.second as x1_2
        val obj = (x1.c as LinkedHashMap<Any?, Any?>).remove(key)
        if (obj != null) {
            x1.b = x1.c() - x1.j(key, obj)
            x1.b(key, obj, null)
        }
        return obj != null
    }

    override fun trimToSize(max: Long) {
        (this.second as x1_2).n(max)
    }

    override fun handle(scope: ChainScope, value: Any?): Any? {
        return (this.first as BinaryFunction).invoke(scope, value)
    }

    override fun seekMap(seekInfo: SeekInfo?) {
    }

    /**
     * Loads at most batchSize events for the context in second, then all their metadata in one
     * query, and returns the events with that metadata merged in. The list is empty when the
     * context has no stored id.
     */
    override fun apply(sQLiteDatabase: Any?): Any {
        val store: EventStore = this.first as EventStore
        val transportContext: EventContext = this.second as EventContext
        val database = sQLiteDatabase as SQLiteDatabase
        val encoding: PayloadEncoding = EventStore.defaultEncoding

        val arrayList = ArrayList<Any>()
        // Without a context id, no events are queried, and the metadata query below still runs
        // with an empty IN list.
        val contextId: Long? = EventStore.findContextId(database, transportContext)
        if (contextId != null) {
            // The limit argument caps the rows read per call at store.config.batchSize. Each row
            // is turned into a PersistedEvent by the CompositeAction and added to arrayList.
            EventStore.withCursor(
                database.query(
                    "events",
                    arrayOf(
                        "_id",
                        "transport_name",
                        "timestamp_ms",
                        "uptime_ms",
                        "payload_encoding",
                        "payload",
                        "code",
                        "inline"
                    ),
                    "context_id = ?",
                    arrayOf(contextId.toString()),
                    null,
                    null,
                    null,
                    store.config.batchSize.toString()
                ),
                CompositeAction(store, arrayList, transportContext, 16)
            )
        }
        val hashMap = HashMap<Any?, Any?>()
        // Ids are joined with commas, so events 3 and 7 give event_id IN (3,7).
        val sb = StringBuilder("event_id IN (")
        for (i in arrayList.indices) {
            sb.append((arrayList[i] as PersistedEvent).id)
            if (i < arrayList.size - 1) {
                sb.append(',')
            }
        }
        sb.append(')')
        // EventMetadataReader fills hashMap with each event id mapped to the set of its metadata
        // entries.
        EventStore.withCursor(
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                sb.toString(),
                null,
                null,
                null,
                null
            ),
            com.bumptech.glide.EventMetadataReader(hashMap)
        )

        // attach the loaded metadata to each event
        val listIterator = arrayList.listIterator()
        while (listIterator.hasNext()) {
            val event: PersistedEvent = listIterator.next() as PersistedEvent
            val id: Long = event.id
            // Events without metadata stay unchanged.
            if (!hashMap.containsKey(id)) {
                continue
            }
            val recordBuilder: RecordBuilder = event.event.toBuilder()
            for (metadata in hashMap.get(id) as Set<MetadataEntry>) {
                recordBuilder.addMetadata(metadata.name, metadata.value)
            }
            // The event is rebuilt rather than edited, and set replaces it in place, so the order
            // from the query is kept.
            listIterator.set(PersistedEvent(id, event.context, recordBuilder.build()))
        }
        return arrayList
    }

    override fun endTracks() {
        val holder = this.second as PlaybackHolder
        // Posting hands the runnable to the holder's handler instead of running it on the calling
        // thread.
        holder.handler.post(PlaybackRunnable(holder, 0))
    }

    /**
     * Lists buckets from the head side via next. Two buckets holding 2 and 0 values give
     * "GroupedLinkedMap( {k1:2}, {k2:0} )". The trailing ", " is trimmed only when at least one
     * bucket was printed.
     */
    override fun toString(): String {
        when (this.kind) {
            7 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = this.first as LinkedBucket
                var current: LinkedBucket = head.next
                var hasEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                if (hasEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }
}
