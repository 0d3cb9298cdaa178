/*
 * A single function object whose behaviour is fixed by the opcode given at construction. invoke
 * casts its one argument to the type that case expects and returns that case's result, or Unit for
 * cases run only for their side effects. Opcode 0 takes the Boolean that AppRunningStatusMonitor
 * passes and publishes it over MQTT, and opcode 1 handles a login-status result map. Most other
 * opcodes convert between value types, several by packing two 32-bit halves into one Long. An
 * argument of the wrong type fails with ClassCastException at the cast.
 */
package ai.calvalia.friend

import ai.calvalia.friend.core.shared.network.service.UserSessionManager
import ai.calvalia.friend.mqtt.MqttManager
import ai.calvalia.friend.mqtt.payload.SimplePayload
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.media.AudioRecordingConfiguration
import androidx.compose.foundation.a1_2
import androidx.compose.runtime.i1_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.semantics.w_2
import androidx.compose.animation.core.h_2
import androidx.compose.animation.core.k_2
import androidx.compose.animation.core.l_2
import androidx.compose.animation.core.n

class MultiCaseLambda(i: Int) : (Any?) -> Any? {
    val opcode: Int

    /**
     * The ContextWrapper is not stored; only the opcode affects behaviour.
     */
    constructor(binder: ContextWrapper, i: Int) : this(i) {
    }

    init {
        opcode = i
    }

    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> {
                val foreground = p1 as Boolean
                // The map is both logged and published as the body of a running_status payload, so
                // the timestamp is the publish time, not the time of the lifecycle event.
                val map = mapOf(
                    "foreground" to foreground,
                    "timestamp" to System.currentTimeMillis(),
                    "source" to "android"
                )
                val payload = SimplePayload("running_status", map)
                io.reactivex.rxjava3.exceptions.AppLog.info("FriendApplication", "上报应用运行状态: $map")
                MqttManager.publish(payload)
                Unit
            }
            1 -> {
                val result = p1 as Map<*, *>
                io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "queryLoginStatusAsync 回调收到: $result")
                // A missing or non-Boolean isLoggedIn counts as logged out. An error string takes
                // precedence over login data, and the session is updated only when the user is
                // logged in with a non-null user map.
                val isLoggedIn = (result["isLoggedIn"] as? Boolean) ?: false
                val user = result["user"] as? Map<*, *>
                val error = result["error"] as? String
                if (error != null) {
                    io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "查询登录状态出错: $error")
                } else if (isLoggedIn && user != null) {
                    io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "用户已登录，更新用户信息")
                    UserSessionManager.setUserInfo(MainActivity.toUserInfo(user))
                } else {
                    io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "用户未登录")
                }
                Unit
            }
            2 -> {
                "source=${(p1 as AudioRecordingConfiguration).clientAudioSource}"
            }
            3 -> {
                "source=${(p1 as AudioRecordingConfiguration).clientAudioSource}"
            }
            4 -> {
                p1 as Resources
                false
            }
            5 -> {
                p1 as Resources
                true
            }
            6 -> {
                p1 as h_2
                Unit
            }
            7 -> {
                (p1 as () -> Any?).invoke()
                Unit
            }
            8 -> {
                k_2((p1 as Float))
            }
            9 -> {
                k_2((p1 as Int).toFloat())
            }
            10 -> {
                (p1 as k_2).a.toInt()
            }
            11 -> {
                k_2((p1 as y3.f).a)
            }
            12 -> {
                y3.f((p1 as k_2).a)
            }
            13 -> {
                val packed = (p1 as y3.g_2).a
                // Unpacks the high 32 bits into the first float and the low 32 bits into the
                // second, reading them as raw float bits rather than as numbers.
                l_2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
            }
            14 -> {
                val vector = p1 as l_2
                // Inverse of opcode 13: for components 1.0f and 2.0f the raw bits 0x3F800000 and
                // 0x40000000 give 0x3F80000040000000. Masking the low half keeps a negative bit
                // pattern from filling the high half with ones.
                y3.g_2((vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL))
            }
            15 -> {
                val packed = (p1 as e3.e).a
                l_2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
            }
            16 -> {
                val vector = p1 as l_2
                e3.e((vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL))
            }
            17 -> {
                val packed = (p1 as e3.b_2).a
                l_2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
            }
            18 -> {
                val vector = p1 as l_2
                e3.b_2((vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL))
            }
            19 -> {
                val packed = (p1 as y3.j_2).a
                // Unlike opcodes 13 to 17, the halves are read as signed integers and converted
                // numerically, so a packed 3 and -1 become 3.0f and -1.0f.
                l_2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
            }
            20 -> {
                val vector = p1 as l_2
                // Components are rounded, so 2.6f and -1.4f pack as 3 and -1. The mask keeps -1
                // inside the low half, and opcode 19 unpacks it back to -1.0f.
                y3.j_2((Math.round(vector.a).toLong() shl 32) or (Math.round(vector.b).toLong() and 0xffffffffL))
            }
            21 -> {
                val packed = (p1 as y3.l_2).a
                l_2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
            }
            22 -> {
                val vector = p1 as l_2
                // Negative components are clamped to zero
                val first = Math.round(vector.a).coerceAtLeast(0)
                val second = Math.round(vector.b).coerceAtLeast(0)
                y3.l_2((first.toLong() shl 32) or (second.toLong() and 0xffffffffL))
            }
            23 -> {
                val rect = p1 as e3.c_2
                n(rect.a, rect.b, rect.c, rect.d)
            }
            24 -> {
                val vector = p1 as n
                e3.c_2(vector.a, vector.b, vector.c, vector.d)
            }
            25 -> {
                (p1 as k_2).a
            }
            26 -> {
                (p1 as androidx.compose.ui.node.f0_2).a()
                Unit
            }
            27 -> {
                p1 as Long
                Unit
            }
            28 -> {
                val composer = p1 as i1_2
                // Reads three values from the composer; the call below runs only when the third
                // value is present, and otherwise the result is null.
                val context = androidx.compose.runtime.b_2.z(composer, AndroidCompositionLocals_androidKt.b) as Context
                val density = androidx.compose.runtime.b_2.z(composer, b1_2.h) as y3.c_2
                val copyState = androidx.compose.runtime.b_2.z(composer, androidx.compose.foundation.b1_2.a) as a1_2?
                if (copyState != null) {
                    androidx.compose.foundation.e(context, density, copyState.a, copyState.b)
                } else {
                    null
                }
            }
            else -> {
                // Every opcode outside 0 to 28 lands here.
                w_2.k(p1 as androidx.compose.ui.semantics.l_2, androidx.compose.ui.semantics.h_2.d)
                Unit
            }
        }
    }
}
