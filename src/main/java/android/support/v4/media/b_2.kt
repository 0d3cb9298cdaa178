/*
 * Static helpers for tagged info and error logging under a fixed prefix, recursive structural
 * equality, turning a Throwable into a three-field list, and building a ReportData record stamped
 * with a sequence counter.
 */
package android.support.v4.media

import android.util.Log
import com.google.android.gms.internal.mlkit_vision_common.ListHelper
import env.AppEnvironment
import toast.ToastPresenter
import report.ReportData
import unnamed.WakelockPlusFlutterError
import app.util.MotionUtils
import util.SequenceStore
import value.StringValue

object b_2 {

    @JvmStatic
    fun d(tag: String, log: String) {
        Log.i("SecurityComp10200303: $tag", log)
    }

    @JvmStatic
    fun c(tag: String, log: String) {
        Log.e("SecurityComp10200303: $tag", log)
    }

    /**
     * Primitive arrays are compared by content, and object arrays, lists and maps are compared
     * recursively, so e(listOf(byteArrayOf(1)), listOf(byteArrayOf(1))) is true where == is false;
     * every other type falls back to ==.
     */
    @JvmStatic
    fun e(a: Any?, b: Any?): Boolean {
        if (a is ByteArray && b is ByteArray) return a.contentEquals(b)
        if (a is IntArray && b is IntArray) return a.contentEquals(b)
        if (a is LongArray && b is LongArray) return a.contentEquals(b)
        if (a is DoubleArray && b is DoubleArray) return a.contentEquals(b)
        if (a is Array<*> && b is Array<*>) {
            return a.size == b.size && a.indices.all { e(a[it], b[it]) }
        }
        if (a is List<*> && b is List<*>) {
            return a.size == b.size && a.indices.all { e(a[it], b[it]) }
        }
        if (a is Map<*, *> && b is Map<*, *>) {
            return a.size == b.size && 
                   a.all { (key, value) -> 
                       b.containsKey(key) && e(value, b[key]) 
                   }
        }
        return a == b
    }

    /**
     * 将Throwable对象转化为列表
     */
    @JvmStatic
    fun b(t: Throwable): List<String?> {
        // A WakelockPlusFlutterError gives ListHelper.listOf its code, message and details.
        if (t is WakelockPlusFlutterError) return ListHelper.listOf(t.code, t.message, t.details?.toString())
        val msg = t::class.java.simpleName
        val message = t.toString()
        val cause = t.cause
        val stackString = Log.getStackTraceString(t).toString()
        return ListHelper.listOf(msg, message, "Cause: ${cause}, Stacktrace: $stackString")
    }

    @JvmStatic
    fun a(): ReportData? {
        try {
            val timestamp = System.currentTimeMillis()
            val rawUserId = AppEnvironment.getInstance().getUserId()
            val userId = StringValue(rawUserId)
            val context = AppEnvironment.getInstance().context
            // Calls to the counter are serialized on the SequenceStore class lock.
            val seq = synchronized(SequenceStore::class.java) {
                MotionUtils.nextCounterValue(context, "alipay_cashier_ap_seq_v")
            }.toInt()
            // toShort keeps only the low 16 bits, so a counter of 70000 is sent as 4464.
            return ReportData.create("NP", timestamp, userId, seq.toShort(), ToastPresenter())
        } catch (ex: Exception) {
            // If the normal record fails, an "EX" record with zero time, an empty user and
            // sequence 0 is tried; null comes back only when that also throws.
            return try {
                ReportData.create("EX", 0L, StringValue(""), 0.toShort(), ToastPresenter())
            } catch (ignored: Exception) {
                null
            }
        }
    }

}
