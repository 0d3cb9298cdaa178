/*
 * Pairs a message type with its JSON payload bytes, as PassthroughCodec.encode returns them.
 */
package passthrough

import ai.calvalia.proxy.rproxy.protocol.PassthroughMessageType

class EncodedMessage(
    val type: PassthroughMessageType,
    val payload: ByteArray,
) {
    /**
     * Compares payloads by content, since arrays otherwise compare by identity, and hashCode
     * matches this so equal messages hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncodedMessage) return false

        if (type != other.type) return false
        if (!payload.contentEquals(other.payload)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }

    override fun toString(): String =
        "EncodedMessage(type=$type, payload=${payload.contentToString()})"
}
