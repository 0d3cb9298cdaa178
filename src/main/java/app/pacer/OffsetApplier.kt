/*
 * Packs several unrelated roles into one class: each constructor fixes a kind tag and fills
 * target, distance and depth, and each method casts target to the type its role needs. As an
 * applier wrapper it forwards node operations to another applier, shifting indices by distance
 * while depth, a nesting counter raised by n and lowered by s, is zero. As a barcode continuation
 * it splits scan results by format and reports normalized boxes to a listener. It also acts as a
 * byte queue that can chunk input, a sample-size reader built from a media box, and a holder of
 * ids read from XML attributes.
 */
package app.pacer

import android.content.Context
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.Point
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import ai.calvalia.friend.audio.AudioRouteManager
import androidx.compose.animation.core.d0_2
import androidx.compose.animation.core.o
import androidx.compose.animation.core.u1_2
import androidx.compose.animation.core.x_2
import androidx.compose.ui.text.input.t_2
import androidx.constraintlayout.widget.ConstraintLayout
import b5.q_2
import com.google.android.gms.internal.mlkit_vision_barcode.eh_2
import com.google.android.gms.internal.mlkit_vision_barcode.hh_2
import com.google.android.gms.internal.mlkit_vision_common.b0_2
import com.lormeza.syncservice.sdk.property.WizSwitchState
import com.lormeza.syncservice.utils.QueueMode
import e4.l_2
import java.util.concurrent.LinkedBlockingQueue
import logger.Logger
import app.filetransfer.LogConfig

class OffsetApplier : u1_2<o>, t_2, androidx.compose.runtime.c_2<Any?>, com.google.android.gms.tasks.SuccessContinuation<Any?, Any?>, v6.b_2 {
    /**
     * Set once by each constructor; toString uses it to choose the pacer format for 6.
     */
    @JvmField
    val kind: Int

    /**
     * Shared delegate whose type depends on the constructor: an applier, queue, list, view, sparse
     * array, animation wrapper or parsed box data.
     */
    @JvmField
    var target: Any? = null

    /**
     * Nesting counter in the applier role, chunk size in the queue role, frame height in the
     * barcode role.
     */
    @JvmField
    var depth: Int = 0

    /**
     * Index offset in the applier role, queue mode, frame width in the barcode role, or the fixed
     * sample size (-1 when per-sample) in the box role.
     */
    @JvmField
    var distance: Int = 0

    constructor() {
        this.kind = 6
    }

    /**
     * Adds distance to both positions only at nesting level zero; with distance 3 and depth 0,
     * b(1, 4, 2) reaches target as b(4, 7, 2).
     */
    override fun b(from: Int, to: Int, count: Int) {
        val offset: Int
        if (depth == 0) {
            offset = distance
        } else {
            offset = 0
        }
        (target as androidx.compose.runtime.c_2<Any?>).b(from + offset, to + offset, count)
    }

    /**
     * Same top-level offset rule as b, applied to the index only; count passes unchanged.
     */
    override fun c(index: Int, count: Int) {
        (target as androidx.compose.runtime.c_2<Any?>).c(index + (if (depth == 0) distance else 0), count)
    }

    override fun e(value: Any?, block: Function2<Any?, Any?, Any?>) {
        (target as androidx.compose.runtime.c_2<Any?>).e(value, block)
    }

    override fun f(index: Int, instance: Any?) {
        (target as androidx.compose.runtime.c_2<Any?>).f(index + (if (depth == 0) distance else 0), instance)
    }

    override fun h(): Any? {
        return (target as androidx.compose.runtime.c_2<Any?>).h()
    }

    /**
     * With distance 4 every call returns 4; with -1 each call takes the next value from target
     * through D.
     */
    override fun i(): Int {
        val sampleSize = distance
        // -1 means every sample size is read from the data
        return if (sampleSize == -1) (target as q_2).D() else sampleSize
    }

    override fun j(index: Int, instance: Any?) {
        (target as androidx.compose.runtime.c_2<Any?>).j(index + (if (depth == 0) distance else 0), instance)
    }

    override fun k(): Int {
        return depth
    }

    override fun m(): Int {
        return distance
    }

    /**
     * Raising depth before forwarding means index operations after this call reach target
     * unshifted until a matching s brings depth back to zero.
     */
    override fun n(node: Any?) {
        depth++
        (target as androidx.compose.runtime.c_2<Any?>).n(node)
    }

    override fun o() {
        (target as androidx.compose.runtime.c_2<Any?>).o()
    }

    override fun p(): Int {
        return distance
    }

    /**
     * Delegates to the animation wrapper built in the kind 1 constructor, as w does.
     */
    override fun q(playTimeNanos: Long, initialValue: o, targetValue: o, initialVelocity: o): o {
        return (target as AudioRouteManager).q(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Returns target's mapping unchanged; for offsets from 0 through depth it also passes the
     * result, distance and offset to u1_2.c.
     */
    override fun r(offset: Int): Int {
        val transformed = (target as t_2).r(offset)
        if (offset >= 0 && offset <= depth) {
            androidx.compose.foundation.text.u1_2.c(transformed, distance, offset)
        }
        return transformed
    }

    /**
     * Passes a message to q_2.c when depth is already zero or below, then decrements and forwards
     * either way.
     */
    override fun s() {
        if (depth <= 0) {
            androidx.compose.runtime.q_2.c("OffsetApplier up called with no corresponding down")
        }
        depth--
        (target as androidx.compose.runtime.c_2<Any?>).s()
    }

    override fun t(): Int {
        return depth
    }

    /**
     * Uses distance as frame width and depth as frame height; with no listener on the scanner, the
     * barcodes are returned as received.
     */
    override fun then(result: Any?): com.google.android.gms.tasks.Task<Any?> {
        val scanner = target as ni.c_2
        val width = distance
        val height = depth
        val barcodes = result as List<*>
        val listener: hh_2? = scanner.h
        if (listener == null) {
            return b0_2.d(barcodes)
        }
        // Incremented once per batch that has a listener and sent with each reported box as its
        // frame index.
        scanner.i++
        val recognized = ArrayList<li.g_2>()
        val unrecognized = ArrayList<li.g_2>()
        for (barcode in barcodes as List<li.g_2>) {
            // A format of 0 or above 4096 becomes -1 and lands in the unrecognized list; 8 stays
            // recognized, 8192 does not.
            var format = barcode.a.format
            // Formats outside the known range count as unrecognized
            if (format > 4096 || format == 0) {
                format = -1
            }
            if (format == -1) {
                unrecognized.add(barcode)
                continue
            }
            recognized.add(barcode)
        }
        // Boxes are reported only when nothing was recognized; otherwise the scanner's j flag is
        // set and no box is sent.
        if (recognized.isEmpty()) {
            // Report the bounding box of each unrecognized barcode, relative to the frame size
            val size = unrecognized.size
            for (i in 0 until size) {
                val corners: Array<Point>? = unrecognized[i].c
                if (corners != null) {
                    val frameIndex = scanner.i
                    // Starting left and top at the frame size and right and bottom at zero lets
                    // min/max close in on the corners; a 1000x500 frame with corners over x
                    // 100..300 and y 50..150 gives (0.1, 0.1, 0.3, 0.3).
                    var left = width
                    var top = height
                    var right = 0
                    var bottom = 0
                    for (point in corners) {
                        left = Math.min(left, point.x)
                        top = Math.min(top, point.y)
                        right = Math.max(right, point.x)
                        bottom = Math.max(bottom, point.y)
                    }
                    val frameWidth = width.toFloat()
                    val frameHeight = height.toFloat()
                    listener.b(
                        frameIndex,
                        eh_2(
                            (left + 0.0f) / frameWidth,
                            (top + 0.0f) / frameHeight,
                            (right + 0.0f) / frameWidth,
                            (bottom + 0.0f) / frameHeight
                        )
                    )
                }
            }
        } else {
            scanner.j = true
        }
        // Only recognized barcodes are passed on, even after boxes were reported for the others.
        return b0_2.d(recognized)
    }

    /**
     * Kind 6 prints distance, depth and target as pacer fields; every other kind uses the default
     * representation.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> "SportAiPacerBean{mAiDistance=" + distance + ", mAiSpace=" + depth + ", mEnable=" +
                    (target as WizSwitchState?) + "}"
            else -> super.toString()
        }
    }

    /**
     * Mirror of r: returns target's mapping unchanged and calls u1_2.b with the result, depth and
     * offset when offset is from 0 through distance.
     */
    override fun u(offset: Int): Int {
        val original = (target as t_2).u(offset)
        if (offset >= 0 && offset <= distance) {
            androidx.compose.foundation.text.u1_2.b(original, depth, offset)
        }
        return original
    }

    /**
     * Empty input is ignored. In chunked mode data is cut into pieces of at most depth bytes, so
     * 50 bytes with depth 21 become 21, 21 and 8; any other mode offers the array whole.
     */
    fun enqueue(data: ByteArray) {
        val queue = target as LinkedBlockingQueue<ByteArray>
        if (data.isNotEmpty()) {
            if (distance == QueueMode.Constants.CHUNKED) {
                // Split the data into chunks of at most depth bytes
                val length = data.size
                var start = 0
                while (start < length) {
                    val end = Math.min(depth + start, length)
                    val chunkSize = end - start
                    val chunk = ByteArray(chunkSize)
                    System.arraycopy(data, start, chunk, 0, chunkSize)
                    // A rejected chunk is logged and dropped, and the loop still offers the
                    // remaining chunks.
                    if (!queue.offer(chunk)) {
                        val message = "add data failed, startIndex: " + start + " endIndex: " + end
                        // The configured logger takes precedence; Log.e is used only when none is
                        // set.
                        val logger: Logger? = LogConfig.logger
                        if (logger != null) {
                            logger.log(" CommonByteQueue " + message)
                        } else {
                            Log.e("CommonByteQueue", message)
                        }
                    }
                    start = end
                }
            } else if (!queue.offer(data)) {
                val message = "add data failed, data size: " + data.size
                val logger: Logger? = LogConfig.logger
                if (logger != null) {
                    logger.log(" CommonByteQueue " + message)
                    return
                }
                Log.e("CommonByteQueue", message)
            }
        }
    }

    override fun w(playTimeNanos: Long, initialValue: o, targetValue: o, initialVelocity: o): o {
        return (target as AudioRouteManager).w(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    fun clear() {
        (target as LinkedBlockingQueue<*>).clear()
    }

    /**
     * Reads attributes 0 and 1 of the styleable into distance and depth as resource ids, keeping
     * the previous value when one is absent.
     */
    constructor(context: Context, parser: XmlResourceParser) {
        this.kind = 5
        this.target = ArrayList<Any?>()
        this.depth = -1

        val array: TypedArray = context.obtainStyledAttributes(
            Xml.asAttributeSet(parser),
            e4.o.g
        )
        val length: Int = array.indexCount
        var i: Int = 0
        while (i < length) {
            val attr: Int = array.getIndex(i)
            if (attr == 0) {
                distance = array.getResourceId(attr, distance)
            } else if (attr == 1) {
                depth = array.getResourceId(attr, depth)
                // The type name of the id just read into depth decides whether it is inflated
                // below.
                val constraintLayoutResourceName: String? = context.getResources()
                    .getResourceTypeName(depth)
                context.getResources().getResourceName(depth)
                // A layout reference is inflated so its constraints can be loaded
                if ("layout" == constraintLayoutResourceName) {
                    val parserConstraintSet: l_2 = l_2()
                    val constraintLayout: androidx.constraintlayout.widget.ConstraintLayout =
                        LayoutInflater.from(context).inflate(depth, null) as
                                androidx.constraintlayout.widget.ConstraintLayout
                    parserConstraintSet.b(constraintLayout)
                }
            }
            i++
        }
        // The TypedArray is recycled once every attribute has been read and is not touched
        // afterwards.
        array.recycle()
    }

    /**
     * Mode goes to distance, where enqueue compares it with CHUNKED, and depth fixes the chunk
     * size.
     */
    constructor(mode: Int) {
        this.kind = 4
        this.target = LinkedBlockingQueue<ByteArray>()
        // Maximum chunk size when splitting data
        this.depth = 21
        this.distance = mode
    }

    constructor(distance: Int, depth: Int, values: SparseArray<*>) {
        this.kind = 0
        this.target = values
        this.distance = distance
        this.depth = depth
    }

    /**
     * Sets every field directly, so kind can be any value, including 6 for the pacer string.
     */
    constructor(target: Any?, distance: Int, depth: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.distance = distance
        this.depth = depth
    }

    /**
     * Only kind and target are set, so distance and depth stay zero.
     */
    constructor(view: View) {
        this.kind = 7
        this.target = view
    }

    /**
     * Distance is the offset applied at top level; depth starts at zero, so shifting is active
     * until the first n.
     */
    constructor(applier: androidx.compose.runtime.c_2<Any?>, offset: Int) {
        this.kind = 3
        this.target = applier
        this.distance = offset
    }

    /**
     * Builds the delegate used by q and w from distance, depth and easing, keeping both numbers in
     * the fields too.
     */
    constructor(distance: Int, depth: Int, easing: x_2) {
        this.kind = 1
        this.distance = distance
        this.depth = depth
        this.target = AudioRouteManager(d0_2(distance, depth, easing))
    }

    /**
     * Reads the sample size with D after M(12) on the box data, then the next D value into depth.
     */
    constructor(box: androidx.media3.container.e, format: androidx.media3.common.b_2) {
        this.kind = 9
        val data: q_2 = box.c
        this.target = data
        data.M(12)
        var sampleSize = data.D()
        if ("audio/raw" == format.n) {
            val encoding = format.H
            val channelCount = format.F
            val frameSize = b5.d0_2.s(encoding) * channelCount
            // Raw audio sizes must be whole frames; with frameSize 4 and a size of 6, 6 % 4 leaves
            // 2, so the mismatch is logged and 4 is used.
            if (sampleSize % frameSize != 0) {
                b5.a_2.s(
                    "BoxParsers",
                    "Audio sample size mismatch. stsd sample size: " + frameSize + ", stsz sample size: " + sampleSize
                )
                sampleSize = frameSize
            }
        }
        // A zero size is stored as -1, the value i treats as per-sample; any other size is kept as
        // is.
        this.distance = if (sampleSize == 0) -1 else sampleSize
        this.depth = data.D()
    }
}
