/*
 * Converts PassthroughRegister to and from a kotlinx.serialization format with the keys ClientID,
 * Version and Token. Version is non-null and defaults to kt-1.0. serialize omits Version when it
 * equals kt-1.0 unless defaults are requested, and deserialize starts from kt-1.0, so an omitted
 * key round-trips to the same value. Token is optional and nullable, and ClientID is the only
 * required element.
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
object PassthroughRegisterSerializer : GeneratedSerializer<PassthroughRegister> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.calvalia.proxy.rproxy.protocol.PassthroughRegister", this, 3).apply {
            addElement("ClientID", false)
            addElement("Version", true)
            addElement("Token", true)
        }
    
    override fun serialize(encoder: Encoder, value: PassthroughRegister) {
        encoder.encodeStructure(descriptor) {
            
            encodeStringElement(descriptor, 0, value.clientId)
            
            // Compared by value: a version of kt-1.0 writes no Version key under default settings,
            // while kt-2.0 writes it.
            if (shouldEncodeElementDefault(descriptor, 1) || value.version != "kt-1.0") {
                encodeStringElement(descriptor, 1, value.version)
            }
            
            if (shouldEncodeElementDefault(descriptor, 2) || value.token != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.token)
            }
        }
    }

    
    override fun childSerializers(): Array<KSerializer<*>> {
    // Index 1 uses the non-null String serializer because version is never null.
    return arrayOf(String.serializer(),String.serializer(),String.serializer().nullable)
    }

    
    override fun deserialize(decoder: Decoder): PassthroughRegister {
        val composite = decoder.beginStructure(descriptor)
        var seen = 0
        var clientId: String? = null
        // Falls back to the default version when the element is absent
        var version = "kt-1.0"
        var token: String? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    clientId = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // Replaces the kt-1.0 fallback only when Version is present in the input.
                    version = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    token = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), token)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Only ClientID is required
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // clientId!! is reached only after bit 0 was set by a successful decodeStringElement.
        return PassthroughRegister(clientId!!, version, token)
    }
}
