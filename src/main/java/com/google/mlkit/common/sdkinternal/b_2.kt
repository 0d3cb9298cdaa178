/*
 * Gathers unrelated helpers behind one class that implements several interfaces, with kind as its
 * only state, read only by create. The companion builds typefaces, builds failure results from a
 * bit mask, and deletes text around a collapsed cursor, widening the range over any AtomicSpan it
 * touches. The instance methods map time, resolve weighted font names, open even/odd UDP channel
 * pairs, look up MessageDigest instances, pick channel factories and handle token callbacks. The
 * font methods b and c both go through createTypeface, so any change to its default case changes
 * what they return.
 */
package com.google.mlkit.common.sdkinternal

import ai.calvalia.friend.core.shared.network.service.ServiceResult
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Selection
import android.util.Log
import androidx.compose.ui.text.font.r_2
import androidx.compose.ui.text.font.t_2
import androidx.compose.ui.text.font.y_2
import androidx.media3.datasource.UdpDataSource
import com.alibaba.fastjson2.JSONObject
import com.google.android.gms.internal.mlkit_vision_common.g7_2
import com.google.android.gms.internal.mlkit_vision_common.x6
import com.google.crypto.tink.shaded.protobuf.a0_2
import com.mobile.auth.gatewayauth.PreLoginResultListener
import components.InstanceContainer
import components.InstanceFactory
import holders.ServiceProviderHolder
import input.BatchEditConnection
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import kotlin.collections.TypefaceStyle
import options.Options
import report.EventReporter
import rtsp.Channel
import rtsp.ChannelFactory
import rtsp.TransferChannelFactory
import rtsp.UdpChannel
import services.RegisteredService
import shared.Component
import spans.AtomicSpan
import timing.TimeMapper

/**
 * kind is read only by create: 5 builds i_2 from the container's Context, and every other value
 * builds a ServiceProviderHolder.
 */
class b_2(@JvmField val kind: Int) :
    y_2, TimeMapper, InstanceFactory, PreLoginResultListener, ChannelFactory, a0_2, Component {

    /**
     * The options are ignored; kind is fixed at 6, so create takes its ServiceProviderHolder
     * branch.
     */
    constructor(options: Options) : this(6)

    companion object {

        // Returns Typeface.DEFAULT only when style is 0, weight equals r_2.d and the family is
        // null or empty. Otherwise weight and style are merged by TypefaceStyle.of, and a
        // non-empty family is created by name or the default family is used with that style.
        @JvmStatic
        fun createTypeface(familyName: String?, fontWeight: r_2, fontStyle: Int): Typeface {
            if (fontStyle == 0 && fontWeight == r_2.d && (familyName == null || familyName.length == 0)) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = TypefaceStyle.of(fontWeight, fontStyle)
            if (familyName != null && familyName.length != 0) {
                return Typeface.create(familyName, typefaceStyle)
            }
            return Typeface.defaultFromStyle(typefaceStyle)
        }

        // Each set bit in mask replaces the matching argument with its default.
        @JvmStatic
        fun createFailureResult(
            exception: Exception?,
            detail: String?,
            extra: MutableMap<String, String>?,
            mask: Int,
        ): ServiceResult {
            // Bit 1 picks "fail" over "fail to get temp dir"; e.g. mask 6 keeps that second
            // message and the extras but drops the exception and detail.
            val message = if ((mask and 1) != 0) "fail" else "fail to get temp dir"
            val error = if ((mask and 2) != 0) null else exception
            val errorDetail = if ((mask and 4) != 0) null else detail
            val extras = if ((mask and 8) != 0) null else extra
            return ServiceResult(false, message, null, error, errorDetail, extras)
        }

        // Deletes only when the cursor is collapsed and at least one AtomicSpan overlaps the
        // computed range, and returns true only then; in every other case the text is left alone
        // and false is returned.
        @JvmStatic
        fun deleteSurrogateSpans(
            inputConnection: BatchEditConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            codePoint: Boolean,
        ): Boolean {
            // A null editable or a negative length returns false at once.
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                var selectionStart = Selection.getSelectionStart(editable)
                var selectionEnd = Selection.getSelectionEnd(editable)
                // A selection range, or a missing selection, is not handled and returns false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var length: Int
                    if (codePoint) {
                        // Walk back over beforeLength code points; -1 marks a broken surrogate pair.
                        var remainingBefore = Math.max(beforeLength, 0)
                        val textLength = editable.length
                        // Example: text "a😀b" (indices 0 to 3) with the cursor at 3 and
                        // beforeLength 1 steps onto the low surrogate at 2, then the high one at
                        // 1, and ends with selectionStart 1.
                        run findStart@{
                            if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                                var pendingLowSurrogate = false
                                while (true) {
                                    if (remainingBefore == 0) {
                                        return@findStart
                                    }
                                    // Running off the front clamps to 0, unless a low surrogate is
                                    // still waiting for its high half.
                                    selectionStart--
                                    if (selectionStart < 0) {
                                        if (pendingLowSurrogate) {
                                            break
                                        }
                                        selectionStart = 0
                                        return@findStart
                                    }
                                    val char = editable[selectionStart]
                                    if (pendingLowSurrogate) {
                                        if (!Character.isHighSurrogate(char)) {
                                            break
                                        }
                                        remainingBefore--
                                        pendingLowSurrogate = false
                                        continue
                                    }
                                    if (!Character.isSurrogate(char)) {
                                        remainingBefore--
                                        continue
                                    }
                                    // A high surrogate met while walking backward has no low half
                                    // after it, so the pair is broken.
                                    if (Character.isHighSurrogate(char)) {
                                        break
                                    }
                                    pendingLowSurrogate = true
                                }
                            }
                            // Reached only through a break or failed bounds, so -1 signals a
                            // broken pair to the check below.
                            selectionStart = -1
                        }
                        // Walk forward over afterLength code points; -1 marks a broken surrogate pair.
                        var remainingAfter = Math.max(afterLength, 0)
                        // From here length holds the end index of the range, not the text length.
                        length = editable.length
                        run findEnd@{
                            if (selectionEnd >= 0 && length >= selectionEnd && remainingAfter >= 0) {
                                var pendingHighSurrogate = false
                                while (true) {
                                    // Counting done: the end index is where the forward walk
                                    // stopped.
                                    if (remainingAfter == 0) {
                                        length = selectionEnd
                                        return@findEnd
                                    }
                                    // Reaching the end of the text leaves length at
                                    // editable.length, clamping the range, unless a high surrogate
                                    // is still waiting for its low half.
                                    if (selectionEnd >= length) {
                                        if (pendingHighSurrogate) {
                                            break
                                        }
                                        return@findEnd
                                    }
                                    val char = editable[selectionEnd]
                                    if (pendingHighSurrogate) {
                                        if (!Character.isLowSurrogate(char)) {
                                            break
                                        }
                                        remainingAfter--
                                        selectionEnd++
                                        pendingHighSurrogate = false
                                        continue
                                    }
                                    if (!Character.isSurrogate(char)) {
                                        remainingAfter--
                                        selectionEnd++
                                        continue
                                    }
                                    // A low surrogate with no high half before it is a broken
                                    // pair.
                                    if (Character.isLowSurrogate(char)) {
                                        break
                                    }
                                    selectionEnd++
                                    pendingHighSurrogate = true
                                }
                            }
                            length = -1
                        }
                        // A broken pair on either side aborts without deleting anything.
                        if (selectionStart == -1 || length == -1) {
                            return false
                        }
                    } else {
                        // Counts UTF-16 chars, clamped to the text bounds, so this branch can
                        // split a surrogate pair.
                        selectionStart = Math.max(selectionStart - beforeLength, 0)
                        length = Math.min(selectionEnd + afterLength, editable.length)
                    }
                    val spans = editable.getSpans(selectionStart, length, AtomicSpan::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Widens the range to cover each overlapping span fully; e.g. range
                            // [4,5] with a span at [2,6] becomes [2,6].
                            selectionStart = Math.min(spanStart, selectionStart)
                            length = Math.max(spanEnd, length)
                        }
                        val start = Math.max(selectionStart, 0)
                        val end = Math.min(length, editable.length)
                        // The batch edit wraps the deletion so the connection sees it as one
                        // change.
                        inputConnection.beginBatchEdit()
                        editable.delete(start, end)
                        inputConnection.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Identity mapping: the input is returned unchanged.
     */
    override fun mapTime(value: Long): Long {
        return value
    }

    /**
     * Appends a suffix by fontWeight.a / 100: 0–1 "-thin", 2–3 "-light", 5 "-medium", 8–10
     * "-black"; 4, 6, 7 and anything else add none. Example: 300 gives 3, so "-light"; 700 gives
     * 7, so no suffix.
     */
    override fun b(fontFamily: t_2, fontWeight: r_2, fontStyle: Int): Typeface {
        var name = fontFamily.c
        val weightGroup = fontWeight.a / 100
        if (weightGroup >= 0 && weightGroup < 2) {
            name = name + "-thin"
        } else if (2 <= weightGroup && weightGroup < 4) {
            name = name + "-light"
        } else if (weightGroup != 4) {
            if (weightGroup == 5) {
                name = name + "-medium"
            } else if ((6 > weightGroup || weightGroup >= 8) && 8 <= weightGroup && weightGroup < 11) {
                name = name + "-black"
            }
        }
        var typeface: Typeface? = null
        if (name.length != 0) {
            val candidate = createTypeface(name, fontWeight, fontStyle)
            // A fallback to the default family means the weighted name was not found.
            if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyle.of(fontWeight, fontStyle)) &&
                candidate != createTypeface(null, fontWeight, fontStyle)
            ) {
                typeface = candidate
            }
        }
        // An empty name, or a candidate equal to a default-family typeface, falls back to the
        // unsuffixed family name.
        if (typeface == null) {
            return createTypeface(fontFamily.c, fontWeight, fontStyle)
        }
        return typeface
    }

    /**
     * The family is ignored; the result always comes from the default family with the given weight
     * and style.
     */
    override fun c(fontWeight: r_2, fontStyle: Int): Typeface {
        return createTypeface(null, fontWeight, fontStyle)
    }

    // Opens two adjacent local ports; the even one carries RTP, the odd one RTCP.
    @Throws(UdpDataSource.UdpDataSourceException::class)
    override fun openChannel(trackId: Int): Channel {
        val firstChannel = UdpChannel()
        val secondChannel = UdpChannel()
        // The parity of the first channel's local port decides its neighbour: even opens port+1,
        // odd opens port-1; e.g. 50001 leads to 50000.
        var firstIsEven = false
        try {
            val firstSpec = g7_2.c(0)
            firstChannel.dataSource.open(firstSpec)
            val localPort = firstChannel.getLocalPort()
            if (localPort % 2 == 0) {
                firstIsEven = true
            }
            val secondSpec = g7_2.c(if (firstIsEven) localPort + 1 else localPort - 1)
            // If the neighbour port cannot be opened, the IOException reaches the catch below.
            secondChannel.dataSource.open(secondSpec)
            if (firstIsEven) {
                // The returned channel is always the even-port one, with the odd-port one as its
                // pairedChannel.
                firstChannel.pairedChannel = secondChannel
                return firstChannel
            }
            secondChannel.pairedChannel = firstChannel
            return secondChannel
        } catch (e: IOException) {
            // Both channels go to x6.b before the rethrow, including the second even if it was
            // never opened.
            x6.b(firstChannel)
            x6.b(secondChannel)
            throw e
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun e(algorithm: String, provider: Provider?): Any {
        // A null provider means the default provider lookup; NoSuchAlgorithmException propagates
        // in both cases.
        if (provider == null) {
            return MessageDigest.getInstance(algorithm)
        }
        return MessageDigest.getInstance(algorithm, provider)
    }

    override fun createFallbackFactory(): ChannelFactory {
        // A new TransferChannelFactory is built on each call.
        return TransferChannelFactory()
    }

    override fun create(container: InstanceContainer): Any {
        return when (kind) {
            5 -> i_2(container.get(Context::class.java))
            else -> ServiceProviderHolder(container.getProvider(RegisteredService::class.java))
        }
    }

    /**
     * Logs only the second argument, at error level, then reports both arguments under the keys
     * "name" and "name1" with code "600012".
     */
    override fun onTokenFailed(name: String?, name1: String?) {
        Log.e("a", "预取号失败：, " + name1)
        val jsonObject = JSONObject()
        jsonObject.put("name", name)
        jsonObject.put("name1", name1)
        EventReporter.report("600012", null, jsonObject)
    }

    override fun onTokenSuccess(name: String?) {
        // Also logged at error level; the raw name string, not a JSONObject, is reported with code
        // "600016".
        Log.e("a", "预取号成功: " + name)
        EventReporter.report("600016", null, name)
    }
}
