/*
 * Small JSON, bit-packing and device-detection helpers; each function stands alone and shares no
 * state with the others.
 */
package androidx.camera.core

import android.os.Build
import androidx.camera.core.impl.utils.t_2
import org.json.JSONException
import org.json.JSONObject

/** Puts the value into the upper 32 bits of a long whose lower 32 bits are zero. */
fun Int.packIntPair(): Long {
    // The low word is masked from a constant 0, so it is always zero. For example, 5.packIntPair()
    // gives 5 shl 32 = 21474836480, and -1 sets all 32 upper bits.
    return (this.toLong() shl 32) or (0.toLong() and 0xFFFFFFFFL)
}

/**
 * Keys from second are put after those from first, so on a duplicate key second's value wins. Null
 * inputs are skipped. On a JSONException the error goes to t_2.b and the keys copied so far are
 * returned.
 */
fun mergeJson(first: JSONObject?, second: JSONObject?): JSONObject {
    val merged = JSONObject()
    try {
        listOf(first, second).forEach { source ->
            source?.keys()?.forEach { key ->
                merged.put(key, source[key])
            }
        }
    } catch (t: JSONException) {
        t_2.b(t)
    }
    return merged
}

/**
 * A null value removes the key rather than storing JSON null, so the key is absent afterwards.
 */
fun JSONObject.putOptionalBoolean(key: String, value: Boolean?) {
    if (value == null) {
        remove(key)
        return
    }
    put(key, value)
}

/**
 * SOC_MANUFACTURER exists only from API 31, so the SDK is checked first. Otherwise the device
 * matches if its lowercase hardware name contains "ums", or if its manufacturer or brand is Itel
 * and the hardware name contains "sp".
 */
fun isSpreadtrumOrItelDevice(): Boolean =
    (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equals(Build.SOC_MANUFACTURER, ignoreCase = true)) ||
        Build.HARDWARE!!.lowercase().contains("ums") ||
        ((Build.MANUFACTURER.equals("Itel", ignoreCase = true) ||
            Build.BRAND.equals("Itel", ignoreCase = true)) &&
            Build.HARDWARE!!.lowercase().contains("sp"))
