/*
 * Converts PassthroughRegisterResponse to and from a kotlinx.serialization format, using the same
 * six keys, optional flags and index layout as PassthroughReconnectResponseSerializer. serialize
 * emits Success first, then writes each optional field only when it is non-null or when defaults
 * are requested. deserialize gathers the elements in any order and sets one bit per element in
 * seen. It requires only Success before building the object. The descriptor's indexes 0 to 5 tie
 * together the element names, the childSerializers entries, the encode calls and the decode cases.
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
object PassthroughRegisterResponseSerializer : GeneratedSerializer<PassthroughRegisterResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.calvalia.proxy.rproxy.protocol.PassthroughRegisterResponse", this, 6).apply {
            addElement("Success", false)
            addElement("Message", true)
            addElement("DataIP", true)
            addElement("DataPort", true)
            addElement("ProxyIP", true)
            addElement("ProxyPort", true)
        }
    
    override fun serialize(encoder: Encoder, value: PassthroughRegisterResponse) {
        encoder.encodeStructure(descriptor) {
            
            // Success uses a primitive boolean encoder and has no skip condition, so every output
            // carries it.
            encodeBooleanElement(descriptor, 0, value.success)
            
            if (shouldEncodeElementDefault(descriptor, 1) || value.message != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
            }
            
            if (shouldEncodeElementDefault(descriptor, 2) || value.dataIp != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.dataIp)
            }
            
            // Ports are encoded as Int? values; a null port leaves DataPort out unless defaults
            // are forced.
            if (shouldEncodeElementDefault(descriptor, 3) || value.dataPort != null) {
                encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.dataPort)
            }
            
            if (shouldEncodeElementDefault(descriptor, 4) || value.proxyIp != null) {
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.proxyIp)
            }
            
            if (shouldEncodeElementDefault(descriptor, 5) || value.proxyPort != null) {
                encodeNullableSerializableElement(descriptor, 5, Int.serializer(), value.proxyPort)
            }
        }
    }

    
    override fun childSerializers(): Array<KSerializer<*>> {
    // Entry order mirrors the descriptor, with .nullable on each optional element.
    return arrayOf(Boolean.serializer(),String.serializer().nullable,String.serializer().nullable,Int.serializer().nullable,String.serializer().nullable,Int.serializer().nullable)
    }

    
    override fun deserialize(decoder: Decoder): PassthroughRegisterResponse {
        val composite = decoder.beginStructure(descriptor)
        // Bits 1, 2, 4, 8, 0x10 and 0x20 stand for indexes 0 through 5; a response with every
        // element yields 0x3F.
        var seen = 0
        // Placeholder only; the return is reached only when bit 0 shows that Success was decoded.
        var success = false
        var message: String? = null
        var dataIp: String? = null
        var dataPort: Int? = null
        var proxyIp: String? = null
        var proxyPort: Int? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    success = composite.decodeBooleanElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The current variable is passed as the previous value, and the result
                    // replaces it.
                    message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                    seen = seen or 2
                }
                2 -> {
                    dataIp = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), dataIp)
                    seen = seen or 4
                }
                3 -> {
                    dataPort = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), dataPort)
                    seen = seen or 8
                }
                4 -> {
                    proxyIp = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), proxyIp)
                    seen = seen or 0x10
                }
                5 -> {
                    proxyPort = composite.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), proxyPort)
                    seen = seen or 0x20
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Pairs with the beginStructure call at the top of deserialize and runs after DECODE_DONE.
        composite.endStructure(descriptor)
        // Only Success is required
        if ((seen and 1) != 1) {
            // A mask of 1 checks Success alone; a body with only Message and ProxyIP (seen = 0x12)
            // fails here with MissingFieldException.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // Fields the input omitted arrive here as null.
        return PassthroughRegisterResponse(success, message, dataIp, dataPort, proxyIp, proxyPort)
    }
}
