/*
 * Splits the byte stream of a negotiated UDP-in-TCP connection into frames and emits one
 * UdpInTcpInboundFrame per complete frame. The address header is the packet length minus 3 bytes,
 * and the payload follows it. Incomplete frames wait for more input, and malformed headers throw
 * DecoderException.
 */
package ai.calvalia.proxy.socks5

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.ByteToMessageDecoder
import io.netty.handler.codec.DecoderException
import io.netty.handler.codec.socksx.v5.Socks5AddressType
import java.net.InetAddress

/**
 *  +--------------------+------------------+---------------------+
 *  | payload data len 2b| SOCKS packet len | SOCKS packet bytes  | IP etc.
 *  +--------------------+------------------+---------------------+
 * Frame decoder for business payload bytes following the UDP-in-TCP command negotiation.
 */
internal class UdpInTcpFrameDecoder(
    private val maxPayloadLength: Int
) : ByteToMessageDecoder() {
    override fun decode(
        ctx: ChannelHandlerContext,
        input: ByteBuf,
        out: MutableList<Any>
    ) {
        // Loops so one call can emit several frames; 3 bytes is the smallest header that can be
        // inspected.
        while (input.readableBytes() >= 3) {
            input.markReaderIndex()
            val payloadLength = input.readUnsignedShort() // payload length
            // The payload limit is checked before the full frame arrives, so an oversized length
            // fails at once.
            if (payloadLength > maxPayloadLength) {
                throw DecoderException("UDP payload length $payloadLength exceeds limit $maxPayloadLength")
            }

            val packetLength = input.readUnsignedByte().toInt() and 0xFF // SOCKS packet length

            if (packetLength < 4) {
                throw DecoderException("Invalid UDP-in-TCP header length: $packetLength")
            }

            // The packet length counts its own 3 header bytes, so the smallest accepted value is
            // 6; an IPv4 header of 7 bytes gives a packet length of 10.
            val addressHeaderLength = packetLength - 3
            if (addressHeaderLength < 3) {
                throw DecoderException("Invalid UDP address length: $addressHeaderLength")
            }
            // If the rest of the frame has not arrived, the reader index rewinds to the frame
            // start and decoding waits for more bytes.
            if (input.readableBytes() < addressHeaderLength + payloadLength) {
                input.resetReaderIndex()
                return
            }

            // input advances past the whole declared address header, so bytes after the port
            // inside it are skipped; any type byte other than IPv4, IPv6 or DOMAIN reaches the
            // else branch and is rejected.
            val addressHeader = input.readSlice(addressHeaderLength)
            // Address Type
            // | ATYP    | DST.ADDR | DST.PORT |
            // | 0x01    | IPv4 地址 |   2字节   |   IPv4: 7字节固定长度 (1 + 4 + 2)
            val addressType = Socks5AddressType.valueOf(addressHeader.readUnsignedByte().toByte())
            // | ATYP    | DST.ADDR | DST.PORT |
            // | 0x04    | IPv6 地址 |   2字节   |   IPv6: 19字节固定长度 (1 + 16 + 2)
            // | ATYP    | LEN     | DOMAIN NAME | DST.PORT |
            // | 0x03    |   1字节  |     变长     |   2字节   |    DOMAIN: 4 + 域名长度 (1 + 1 + N + 2)
            val dstAddr = when (addressType) {
                Socks5AddressType.IPv4 -> {
                    if (addressHeader.readableBytes() < 4) {
                        throw DecoderException("IPv4 header truncated")
                    }
                    val bytes = ByteArray(4)
                    addressHeader.readBytes(bytes)
                    InetAddress.getByAddress(bytes).hostAddress
                }
                Socks5AddressType.IPv6 -> {
                    if (addressHeader.readableBytes() < 16) {
                        throw DecoderException("IPv6 header truncated")
                    }
                    val bytes = ByteArray(16)
                    addressHeader.readBytes(bytes)
                    InetAddress.getByAddress(bytes).hostAddress
                }
                Socks5AddressType.DOMAIN -> {
                    if (addressHeader.readableBytes() < 1) {
                        throw DecoderException("Domain header truncated")
                    }
                    val nameLength = addressHeader.readUnsignedByte().toInt() and 0xFF
                    if (addressHeader.readableBytes() < nameLength) {
                        throw DecoderException("Domain header truncated")
                    }
                    val nameBytes = ByteArray(nameLength)
                    addressHeader.readBytes(nameBytes)
                    // Domain bytes are decoded as UTF-8 without resolving the name.
                    String(nameBytes, Charsets.UTF_8)
                }

                else -> throw DecoderException("Unsupported address type: $addressType")
            }
            if (addressHeader.readableBytes() < 2) {
                throw DecoderException("UDP-in-TCP port field truncated")
            }
            val dstPort = addressHeader.readUnsignedShort() and 0xFFFF
            val payload = input.readRetainedSlice(payloadLength)
            out.add(UdpInTcpInboundFrame(addressType, dstAddr, dstPort, payload))
        }
    }
}
