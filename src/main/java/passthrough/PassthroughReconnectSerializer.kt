/*
 * Converts PassthroughReconnect to and from a kotlinx.serialization format using the keys
 * ClientID, Token and Version at indexes 0 to 2. ClientID is always written and must be present
 * when decoding. Token and Version are written only when non-null or when the format requests
 * defaults. deserialize collects the elements in any order into local variables and tracks them in
 * a bitmask. It builds the object once endStructure has been called and ClientID is confirmed.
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
object PassthroughReconnectSerializer : GeneratedSerializer<PassthroughReconnect> {
    /**
     * Only ClientID is marked required (false); Token and Version are optional, so an input
     * holding just ClientID decodes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.calvalia.proxy.rproxy.protocol.PassthroughReconnect", this, 3).apply {
            addElement("ClientID", false)
            addElement("Token", true)
            addElement("Version", true)
        }
    
    override fun serialize(encoder: Encoder, value: PassthroughReconnect) {
        encoder.encodeStructure(descriptor) {
            
            encodeStringElement(descriptor, 0, value.clientId)
            
            if (shouldEncodeElementDefault(descriptor, 1) || value.token != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.token)
            }
            
            // A version of android-1.0 is still written, since only null is skipped here, not the
            // constructor's default value.
            if (shouldEncodeElementDefault(descriptor, 2) || value.version != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.version)
            }
        }
    }

    
    override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer(),String.serializer().nullable,String.serializer().nullable)
    }

    
    override fun deserialize(decoder: Decoder): PassthroughReconnect {
        val composite = decoder.beginStructure(descriptor)
        // Bit 0 is ClientID, bit 1 is Token and bit 2 is Version; for example, ClientID plus
        // Version gives 5.
        var seen = 0
        var clientId: String? = null
        var token: String? = null
        // An absent Version stays null, because all three arguments are passed to the constructor
        // and its android-1.0 default is not used.
        var version: String? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    clientId = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    token = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), token)
                    seen = seen or 2
                }
                2 -> {
                    version = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), version)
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
        // clientId!! cannot throw here: bit 0 is set only after decodeStringElement has assigned a
        // non-null String.
        return PassthroughReconnect(clientId!!, token, version)
    }
}
