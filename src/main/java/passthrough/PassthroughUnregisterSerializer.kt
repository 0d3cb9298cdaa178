/*
 * Converts PassthroughUnregister, which carries clientId and reason, to and from a
 * kotlinx.serialization format under the keys ClientID and Reason. ClientID is required and always
 * written. Reason is written only when it is non-null or when the format requests defaults.
 * deserialize reads the elements in any order and marks them in a bitmask. It then closes the
 * structure and fails if ClientID never arrived.
 */
package passthrough

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PassthroughUnregisterSerializer : GeneratedSerializer<PassthroughUnregister> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.calvalia.proxy.rproxy.protocol.PassthroughUnregister", this, 2).apply {
            addElement("ClientID", false)
            addElement("Reason", true)
        }
    
    override fun serialize(encoder: Encoder, value: PassthroughUnregister) {
        encoder.encodeStructure(descriptor) {
            
            encodeStringElement(descriptor, 0, value.clientId)
            
            if (shouldEncodeElementDefault(descriptor, 1) || value.reason != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.reason)
            }
        }
    }

    
    override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer(),String.serializer().nullable)
    }

    
    override fun deserialize(decoder: Decoder): PassthroughUnregister {
        val composite = decoder.beginStructure(descriptor)
        // Bit 0 is ClientID and bit 1 is Reason; an input with only Reason gives seen = 2.
        var seen = 0
        var clientId: String? = null
        var reason: String? = null
        while (true) {
            // Any index other than 0, 1 or DECODE_DONE raises UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    clientId = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    reason = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), reason)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Only ClientID is required
        if ((seen and 1) != 1) {
            // With seen = 2 the check fails, and this throws MissingFieldException for ClientID.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // An absent Reason is passed to the constructor as null.
        return PassthroughUnregister(clientId!!, reason)
    }
}
