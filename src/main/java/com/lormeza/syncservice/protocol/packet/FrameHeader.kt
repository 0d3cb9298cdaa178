package com.lormeza.syncservice.protocol.packet

/**
 * The link-layer header of a frame from the watch's sync characteristic: byte 0 packs operation
 * (bits 5-7), flags (bits 3-4) and version (bits 0-2), byte 1 is the sequence; a response
 * (operation 2) adds a little-endian payload length, and options holds the bytes after the header.
 */
class FrameHeader {
    var version: Int = 0
    var flags: Int = 0
    var operation: Int = 0
    var sequence: Int = 0
    var payloadLength: Int = 0
    var isRawData: Boolean = false
    var errorCode: Int = 0
    var options: ByteArray? = null
    var command: Int = 0
    var firmwareVersion: Int = 0

    override fun toString(): String =
        "operation:$operation flags:$flags version:$version sequence:$sequence payloadLength:$payloadLength " +
            "isRawData:$isRawData errorCode:$errorCode command:$command firmwareVersion:$firmwareVersion " +
            "options:${options?.let { app.bytes.ByteUtils.bytesToRawString(it) }}"
}
