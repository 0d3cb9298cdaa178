/*
 * Holds one frame from PassthroughCodec.readFrame, made of its message type and raw payload.
 */
package passthrough

import ai.calvalia.proxy.rproxy.protocol.PassthroughMessageType

data class PassthroughFrame(
    val type: PassthroughMessageType,
    val payload: ByteArray,
) {
    /**
     * Frames compare and hash by payload content rather than array identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PassthroughFrame) return false

        if (type != other.type) return false
        if (!payload.contentEquals(other.payload)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }
}
