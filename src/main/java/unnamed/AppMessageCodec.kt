/*
 * Adds two message types to Flutter's standard codec. Each is written as its type byte followed by
 * a one-element list carrying its Boolean, and is read back by matching that byte and unpacking
 * the list.
 */
package unnamed

import com.google.android.gms.internal.mlkit_vision_common.ListHelper

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Codec for [ToggleMessage] (type 129) and [IsEnabledMessage] (type 130)
 */
class AppMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            129.toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // A payload that is not a list yields null instead of a message, and a null
                    // first element is kept as null.
                    ToggleMessage(it[0] as Boolean?)
                }
            }

            130.toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    IsEnabledMessage(it[0] as Boolean?)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ToggleMessage -> {
                stream.write(129)
                // Recursing into writeValue lets the standard codec encode the list after the type
                // byte.
                writeValue(stream, ListHelper.singletonListOfNullable(value.enable))
            }
            is IsEnabledMessage -> {
                stream.write(130)
                writeValue(stream, ListHelper.singletonListOfNullable(value.enabled))
            }
            else -> super.writeValue(stream, value)
        }
    }
}
