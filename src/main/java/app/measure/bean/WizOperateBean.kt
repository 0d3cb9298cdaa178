/*
 * Encodes and decodes one watch settings message whose byte layout depends on kind: a UTF-8 text,
 * a do-not-disturb or raise-to-wake schedule, a screen-off gesture switch, or a time format.
 * Decoding in f stores the operation code in payload and the setting itself in info, and r writes
 * those same two fields back into bytes while i reports the length to use. The constructors fix
 * kind and encodeLen before calling parse. Schedule kinds use seven bytes: op code, switch state,
 * mode, then start and end hour and minute. Gesture and time format messages use two bytes.
 */
package app.measure.bean

import android.text.TextUtils
import android.util.Log
import androidx.media3.container.WatchPayload
import app.bytes.ByteUtils
import app.filetransfer.LogConfig
import com.lormeza.syncservice.sdk.property.WizCommonOperateEx
import com.lormeza.syncservice.sdk.property.WizDNDMode
import com.lormeza.syncservice.sdk.property.WizRaiseToWakeupMode
import com.lormeza.syncservice.sdk.property.WizSwitchState
import com.lormeza.syncservice.sdk.property.WizTimeFormat
import settings.DeviceSettingsInfo
import java.nio.charset.StandardCharsets
import app.camera2.ObjectUtils
import unnamed.TextUtils2

class WizOperateBean : WatchPayload {
    // 0：字符串，1：勿扰设置，2：抬腕亮屏设置，3：息屏手势，其他：时间格式
    val kind: Int

    /**
     * For kind 0 the text string, for every other kind the operation code; r substitutes a default
     * byte when it is null.
     */
    var payload: Any? = null
    /**
     * A DeviceSettingsInfo for kinds 1 and 2, a WizSwitchState for kind 3, a WizTimeFormat for the
     * rest, and for kind 0 an optional title string that only toString reads.
     */
    var info: Any? = null

    /**
     * Fixed byte length of the encoded message; 0 for text means the length follows the string's
     * UTF-8 size instead.
     */
    var encodeLen = 0

    /**
     * Creates an empty text message; encodeLen stays 0, so i and r size it from payload.
     */
    constructor() : super() {
        this.kind = 0
    }

    /**
     * Sets a seven-byte length, the size the schedule kinds need: one op code byte followed by the
     * six settings bytes that f reads and r writes.
     */
    constructor(bytes: ByteArray, kind: Int, flag: Boolean) : super() {
        this.kind = kind
        this.encodeLen = 7
        parse(bytes)
    }

    /**
     * Kinds 0 to 2 keep encodeLen at 0 through this constructor.
     */
    constructor(bytes: ByteArray?, kind: Int) : super() {
        this.kind = kind

        // Screen-off gesture and time format messages are two bytes: the op code, then the value.
        if (this.kind !in 0..2) {
            this.encodeLen = 2
        }
        parse(bytes)
    }

    /**
     * Only kind 0 returns b; every other kind, including numbers not listed, returns 0.
     */
    override fun getVersion(): Int {
        var version = 0
        when (this.kind) {
            0 -> {
                version = b
            }

            4 -> {
                version = 0
            }

            3 -> {
                version = 0
            }

            2 -> {
                version = 0
            }

            1 -> {
                version = 0
            }
        }
        return version
    }

    /**
     * Masking each byte with 0xFF reads it unsigned, so 0xC8 becomes 200 rather than -56 before
     * enum lookups and time fields see it.
     */
    override fun f(bytes: ByteArray) {
        when (kind) {
            0 -> {
                // An empty array yields an empty string without calling the converter.
                payload = if (bytes.isEmpty()) "" else ByteUtils.bytesToCString(bytes)
            }

            1 -> {

                LogConfig.d(
                    "wizsdk-DNDSettingsOperateBean",
                    "data[]=" + ByteUtils.toHexString(bytes)
                )

                // An op code that fromValue does not recognise falls back to a query, so payload
                // is not left null by this branch.
                val code = bytes[0].toInt() and 0xFF
                val cmd = WizCommonOperateEx.fromValue(code)

                payload = cmd ?: WizCommonOperateEx.WIZ_OPERATE_QUERY

                val buffer = ByteArray(6)

                // Copies bytes 1 to 6, so the input must hold at least seven bytes or arraycopy
                // throws IndexOutOfBoundsException. Example: 02 01 01 16 00 07 1E gives op code 2,
                // state 1, mode 1 and a 22:00 to 07:30 window.
                System.arraycopy(bytes, 1, buffer, 0, buffer.size)

                val mInfoBean = DeviceSettingsInfo(0)

                val message = "data[]=" + ByteUtils.toHexString(buffer)
                // While logging is enabled, the six settings bytes go to the configured sink when
                // one is set, otherwise to Logcat at verbose level.
                if (LogConfig.enabled) {
                    val sink = LogConfig.sink
                    if (sink != null) {
                        sink.write(" wizsdk-DNDSettingsBean " + message)
                    } else {
                        Log.v("wizsdk-DNDSettingsBean", message)
                    }
                }

                val status = WizSwitchState.fromValue(buffer[0].toInt() and 0xFF)
                val modeCode = buffer[1].toInt() and 0xFF
                val mode = WizDNDMode.fromValue(modeCode)

                // Unknown state or mode values default to off and all-day instead of leaving the
                // fields null.
                mInfoBean.state = status ?: WizSwitchState.WIZ_OFF
                mInfoBean.mode = mode ?: WizDNDMode.WIZ_DND_MODE_ALL_DAY
                mInfoBean.startHour = buffer[2].toInt() and 0xFF
                mInfoBean.startMinute = buffer[3].toInt() and 0xFF
                mInfoBean.endHour = buffer[4].toInt() and 0xFF
                mInfoBean.endMinute = buffer[5].toInt() and 0xFF

                info = mInfoBean

                LogConfig.d("wizsdk-DNDSettingsOperateBean", "mInfoBean=$mInfoBean")
            }

            2 -> {

                LogConfig.d(
                    "wizsdk-RaiseToWakeupSettingsOperateBean",
                    "data[]=" + ByteUtils.toHexString(bytes)
                )

                val code = bytes[0].toInt() and 0xFF
                val cmd = WizCommonOperateEx.fromValue(code)

                payload = cmd ?: WizCommonOperateEx.WIZ_OPERATE_QUERY

                val buffer = ByteArray(6)

                // Same seven-byte layout as the do-not-disturb branch, with byte 2 read as a
                // raise-to-wake mode.
                System.arraycopy(bytes, 1, buffer, 0, buffer.size)

                val mInfoBean = DeviceSettingsInfo(1)

                val message = "data[]=" + ByteUtils.toHexString(buffer)
                if (LogConfig.enabled) {
                    val sink = LogConfig.sink
                    if (sink != null) {
                        sink.write(" wizsdk-RaiseToWakeupSettingsBean " + message)
                    } else {
                        Log.v("wizsdk-RaiseToWakeupSettingsBean", message)
                    }
                }

                val status = WizSwitchState.fromValue(buffer[0].toInt() and 0xFF)
                val modeCode = buffer[1].toInt() and 0xFF
                val mode = WizRaiseToWakeupMode.fromValue(modeCode)

                mInfoBean.state = status ?: WizSwitchState.WIZ_OFF
                mInfoBean.mode = mode ?: WizRaiseToWakeupMode.WIZ_RAISE_TO_WAKEUP_MODE_ALL_DAY
                mInfoBean.startHour = buffer[2].toInt() and 0xFF
                mInfoBean.startMinute = buffer[3].toInt() and 0xFF
                mInfoBean.endHour = buffer[4].toInt() and 0xFF
                mInfoBean.endMinute = buffer[5].toInt() and 0xFF

                info = mInfoBean

                LogConfig.d(
                    "wizsdk-RaiseToWakeupSettingsOperateBean",
                    "mInfoBean=$mInfoBean"
                )
            }

            3 -> {
                // No defaults here: unknown values leave payload or info null, and r then writes 0
                // for them. At least two bytes are needed.
                payload = WizCommonOperateEx.fromValue(bytes[0].toInt() and 0xFF)
                info = WizSwitchState.fromValue(bytes[1].toInt() and 0xFF)
            }

            else -> {
                // Byte 0 is the op code and byte 1 the format; unknown values fall back to query
                // and 24-hour.
                val cmdByte = bytes[0].toInt() and 0xFF
                val cmd = WizCommonOperateEx.fromValue(cmdByte)
                payload = cmd ?: WizCommonOperateEx.WIZ_OPERATE_QUERY

                val formatByte = bytes[1].toInt() and 0xFF
                val format = WizTimeFormat.fromValue(formatByte)
                info = format ?: WizTimeFormat.WIZ_TIME_FORMAT_24
            }
        }
    }

    /**
     * For text with no fixed length it counts UTF-8 bytes, so "héllo" gives 6 because é takes two;
     * a null or empty payload gives 0.
     */
    override fun i(): Int {
        var len = 0
        when (this.kind) {
            0 -> {
                len = this.encodeLen
                if (len <= 0) {
                    len = if (TextUtils.isEmpty(payload as String?)) 0 else (payload as String).toByteArray(
                        StandardCharsets.UTF_8
                    ).size
                }
            }

            else -> {
                len = this.encodeLen
            }
        }
        return len
    }

    /**
     * Writes payload and info in the same field order that f reads for each kind.
     */
    override fun r(): ByteArray {
        var bytes: ByteArray = ByteArray(0)

        when (this.kind) {
            0 -> {
                val encodeLen = this.encodeLen
                // A positive encodeLen passes the text through truncateUtf8 and stringToFixedBytes
                // with that length; otherwise the raw UTF-8 bytes are returned, matching the count
                // from i.
                bytes = if (encodeLen > 0) {
                    ByteUtils.stringToFixedBytes(
                        encodeLen,
                        ByteUtils.truncateUtf8(
                            encodeLen,
                            payload as String?
                        )
                    )
                } else if (TextUtils.isEmpty(payload as String?)) {
                    ByteArray(0)
                } else {
                    (payload as String).toByteArray(StandardCharsets.UTF_8)
                }
            }

            // Branches are tried in order and 0 is handled first, so this catches every time
            // format kind. It builds two bytes regardless of encodeLen, defaulting to query and
            // 24-hour when fields are null.
            !in 0..3 -> {
                bytes = ByteArray(2)
                if (payload == null) {
                    bytes[0] = WizCommonOperateEx.WIZ_OPERATE_QUERY.value.toByte()
                } else {
                    bytes[0] = (payload as WizCommonOperateEx).value.toByte()
                }
                if (info == null) {
                    bytes[1] = WizTimeFormat.WIZ_TIME_FORMAT_24.value.toByte()
                } else {
                    bytes[1] = (info as WizTimeFormat).value.toByte()
                }
            }

            3 -> {
                // The array size comes from encodeLen, which is 2 through the two-argument
                // constructor; a null field is written as 0, not as a named default.
                bytes = ByteArray(this.encodeLen)
                bytes[0] = (if (payload == null) 0 else (payload as WizCommonOperateEx).value).toByte()
                bytes[1] = (if (info == null) 0 else (info as WizSwitchState).value).toByte()
            }

            2 -> {

                bytes = ByteArray(this.encodeLen)

                if (payload == null) {
                    bytes[0] = WizCommonOperateEx.WIZ_OPERATE_QUERY.value.toByte()
                } else {
                    bytes[0] = (payload as WizCommonOperateEx).value.toByte()
                }
                // With no info the six settings bytes stay zero and only the op code is written.
                if (info != null) {
                    val buffer = ByteArray(6)

                    val mInfo = info as DeviceSettingsInfo

                    if (mInfo.state == null) {
                        buffer[0] = WizSwitchState.WIZ_OFF.value.toByte()
                    } else {
                        buffer[0] = (mInfo.state as WizSwitchState).value.toByte()
                    }

                    if (mInfo.mode == null) {
                        buffer[1] = WizRaiseToWakeupMode.WIZ_RAISE_TO_WAKEUP_MODE_ALL_DAY.value.toByte()
                    } else {
                        buffer[1] = (mInfo.mode as WizRaiseToWakeupMode).value.toByte()
                    }

                    // Times are stored as their low 8 bits, so 300 would become 44; real hours and
                    // minutes fit unchanged.
                    buffer[2] = mInfo.startHour.toByte()
                    buffer[3] = mInfo.startMinute.toByte()
                    buffer[4] = mInfo.endHour.toByte()
                    buffer[5] = mInfo.endMinute.toByte()

                    // Places the settings after the op code at offset 1, which needs an encodeLen
                    // of at least 7.
                    System.arraycopy(buffer, 0, bytes, 1, buffer.size)
                }
            }

            // Mirrors the raise-to-wake encoder except that the mode is a WizDNDMode, defaulting
            // to all-day.
            1 -> {

                bytes = ByteArray(this.encodeLen)

                if (payload == null) {
                    bytes[0] = WizCommonOperateEx.WIZ_OPERATE_QUERY.value.toByte()
                } else {
                    bytes[0] = (payload as WizCommonOperateEx).value.toByte()
                }

                if (info != null) {
                    val buffer = ByteArray(6)

                    val mInfo = info as DeviceSettingsInfo

                    if (mInfo.state == null) {
                        buffer[0] = WizSwitchState.WIZ_OFF.value.toByte()
                    } else {
                        buffer[0] = (mInfo.state as WizSwitchState).value.toByte()
                    }

                    if (mInfo.mode == null) {
                        buffer[1] = WizDNDMode.WIZ_DND_MODE_ALL_DAY.value.toByte()
                    } else {
                        buffer[1] = (mInfo.mode as WizDNDMode).value.toByte()
                    }

                    buffer[2] = mInfo.startHour.toByte()
                    buffer[3] = mInfo.startMinute.toByte()
                    buffer[4] = mInfo.endHour.toByte()
                    buffer[5] = mInfo.endMinute.toByte()

                    System.arraycopy(buffer, 0, bytes, 1, buffer.size)
                }
            }
        }
        return bytes
    }

    /**
     * The as casts bind tighter than +, so each applies to its own field, and a value of the wrong
     * type throws ClassCastException.
     */
    override fun toString(): String {
        var str = ""
        when (this.kind) {
            0 -> {
                // A non-empty string in info replaces the class's simple name as the prefix.
                val info1 = this.info as String?
                str = ObjectUtils.appendIntString(
                    TextUtils2.newBuilderConcat(
                        if (TextUtils.isEmpty(info1)) WizOperateBean::class.java.simpleName else info1,
                        "{content = "
                    ).append(payload as String?).append(", encodeLen = "),
                    encodeLen, "}"
                )
            }

            1 -> {
                str =
                    "DNDSettingsOperateBean{mCmd=" + payload as WizCommonOperateEx? + ", mInfoBean=" + info as DeviceSettingsInfo? + '}'.toString()
            }

            2 -> {
                str =
                    "RaiseToWakeupSettingsOperateBean{mCmd=" + payload as WizCommonOperateEx? + ", mInfoBean=" + info as DeviceSettingsInfo? + '}'.toString()
            }

            3 -> {
                str =
                    "SettingScreenOffGestureBean{reqType=" + payload as WizCommonOperateEx? + ", switchStatus=" + info as WizSwitchState? + '}'.toString()
            }

            else -> {
                str =
                    "SettingTimeFormatBean{cmd = " + payload as WizCommonOperateEx? + ", timeFormat=" + info as WizTimeFormat? + '}'.toString()
            }
        }
        return str
    }
}
