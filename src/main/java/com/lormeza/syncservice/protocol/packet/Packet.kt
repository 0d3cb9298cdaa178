package com.lormeza.syncservice.protocol.packet

import app.bytes.ByteUtils

/**
 * Holds one protocol packet. toString labels direction 1 as request and every other value,
 * including 0, as response.
 */
class Packet {
    var prefix: Int = 0
    var direction: Int = 0
    var priority: Int = 0
    var category: Int = 0
    var command: Int = 0
    var dataLength: Int = 0
    /**
     * May be null; toString then prints "null" with a size of 0.
     */
    var payload: ByteArray? = null
    var errorCode: Int = 0
    var version: Int = 0
    /**
     * Set on continuation fragments, whose payload DataTransferHandler appends to the pending
     * datagram.
     */
    var isAssemble: Boolean = false

    /** The frame header of a received sync frame (BlueGattCallback fills it). */
    val header = FrameHeader()

    // The frame fields that BlueManager.enqueueDatagram packs into an outgoing frame, under the names
    // a request sets them by (TransferService.sendCommand): the type (2, a first frame) and channel
    // go in the header byte, the category in byte 1 (the byte the send log calls category), the
    // length in bytes 2-3, and a request without data carries its command in the second status
    // byte (byte 5, the send log's command).
    var commandType: Int
        get() = priority
        set(value) { priority = value }
    var frameType: Int
        get() = prefix
        set(value) { prefix = value }
    var commandId: Int
        get() = category
        set(value) { category = value }
    var length: Int
        get() = dataLength
        set(value) { dataLength = value }
    var statusCode: Int = 0
    var statusValue: Int
        get() = command
        set(value) { command = value }

    override fun toString(): String {
        val directionName = if (direction == 1) "request" else "response"
        val payload = this.payload
        val payloadString: String
        val payloadSize: Int
        if (payload != null) {
            payloadString = ByteUtils.bytesToRawString(payload)
            payloadSize = payload.size
        } else {
            payloadString = "null"
            payloadSize = 0
        }
        // Unknown codes fall back to AEM_PROTOCOL_ERR_UNKNOW
        val errorName = (Protocol.ErrorCode.values().firstOrNull { it.value == errorCode }
            ?: Protocol.ErrorCode.AEM_PROTOCOL_ERR_UNKNOW).description
        // Requests are printed without the version field
        if (direction == 1) {
            return "prefix:$prefix direction:$direction($directionName)  prioriy:$priority category:$category command:$command dataLength:$dataLength payloadSize:$payloadSize payload:[$payloadString]  errorCode:$errorCode($errorName isAssemble:$isAssemble)"
        }
        return "prefix:$prefix direction:$direction($directionName)  prioriy:$priority category:$category command:$command dataLength:$dataLength version:$version payloadSize:$payloadSize payload:[$payloadString]  errorCode:$errorCode($errorName isAssemble:$isAssemble)"
    }
}
