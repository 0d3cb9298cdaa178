/*
 * Relays UDP traffic over a TCP channel. The payload of each inbound frame is sent as a datagram
 * from this handler's single DatagramSocket, and datagrams that arrive on that socket are encoded
 * back into frames and written to the channel. initialize opens the socket and starts a coroutine
 * receive loop only once, guarded by started, whether handlerAdded or channelActive calls it
 * first. channelInactive cancels the loop, closes the socket and clears the flag. channelRead0
 * runs on the event loop and the receive loop runs in the given scope, and both share socket and
 * lastActivityTime.
 */
package ai.calvalia.proxy.socks5

import proxy.config.SocksConfig
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.codec.socksx.v5.Socks5AddressType
import io.netty.util.ReferenceCountUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * UDP-in-TCP relay handler.
 *
 * Sends the payload of each incoming TCP frame as a UDP datagram to its destination
 * and wraps received datagrams back into TCP frames.
 */
class UdpInTcpRelayHandler(
    private val config: SocksConfig,
    private val scope: CoroutineScope,
) : SimpleChannelInboundHandler<Any>() {
    private var socket: DatagramSocket? = null
    private var relayJob: Job? = null
    private var started: Boolean = false
    /**
     * Epoch-millisecond time of the last datagram sent or received, written from both the event
     * loop and the receive coroutine.
     */
    private val lastActivityTime = AtomicLong(System.currentTimeMillis())

    override fun channelActive(ctx: ChannelHandlerContext) {
        super.channelActive(ctx)
        initialize(ctx)
    }

    /**
     * Covers a handler added to a channel that is already active; the started guard keeps this
     * path and channelActive from opening two sockets.
     */
    override fun handlerAdded(ctx: ChannelHandlerContext) {
        if (ctx.channel().isActive) {
            initialize(ctx)
        }
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
        // Cancelling the job does not interrupt a blocked receive, so closing the socket is what
        // makes receive throw SocketException and end the loop at once.
        relayJob?.cancel(null)
        relayJob = null
        socket?.close()
        socket = null
        started = false
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        val frame = msg as UdpInTcpInboundFrame
        val payload = frame.payload

        try {
            val address = resolveSocketAddress(frame.addressType, frame.host, frame.port)
            val data = ByteArray(payload.readableBytes())
            payload.readBytes(data)

            val packet = DatagramPacket(data, data.size, address)
            val socket = this.socket ?: throw IllegalStateException("UDP socket is closed")
            socket.send(packet)

            lastActivityTime.set(System.currentTimeMillis())
            AppLogger.info("UdpInTcpRelay", "UDP-in-TCP sent ${data.size} bytes to ${address.hostString}:${address.port}")
        } catch (ex: Exception) {
            // Any failure goes to exceptionCaught, which closes the context, and if the channel is
            // still active an empty write is flushed with a CLOSE listener.
            ctx.fireExceptionCaught(ex)
            AppLogger.error("UdpInTcpRelay", "Failed to forward UDP payload", ex)
            val channel = ctx.channel()
            if (channel.isActive) {
                channel.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE)
            }
        } finally {
            ReferenceCountUtil.safeRelease(payload)
        }
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        AppLogger.error("UdpInTcpRelay", "UDP-in-TCP handler error", cause)
        ctx.close()
    }

    fun initialize(ctx: ChannelHandlerContext) {
        if (started) {
            return
        }
        val datagramSocket = DatagramSocket()
        // The 1000 ms timeout makes receive return each second, so the loop re-checks isActive and
        // the closed flag.
        datagramSocket.soTimeout = 1000
        socket = datagramSocket
        relayJob = startReceiveLoop(ctx, datagramSocket)
        started = true
    }

    // Reads datagrams from the socket and writes each one back to the TCP channel as a frame.
    private fun startReceiveLoop(ctx: ChannelHandlerContext, datagramSocket: DatagramSocket): Job =
        scope.launch {
            // One buffer sized to the socket's receive buffer is reused for every packet, which
            // works because each payload is copied out before the next receive.
            val buffer = ByteArray(datagramSocket.receiveBufferSize)
            while (isActive && !datagramSocket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    // A timeout only means no datagram came within the second, so the loop
                    // continues; a SocketException, such as the one closing the socket causes,
                    // ends the loop.
                    datagramSocket.receive(packet)
                } catch (ex: SocketTimeoutException) {
                    continue
                } catch (ex: SocketException) {
                    break
                }
                lastActivityTime.set(System.currentTimeMillis())
                val sender = packet.address
                // Every non-IPv4 sender is labelled IPv6 and no domain is passed, so replies
                // always carry a raw IP address.
                val addressType = if (sender is Inet4Address) Socks5AddressType.IPv4 else Socks5AddressType.IPv6
                val payload = Unpooled.copiedBuffer(packet.data, packet.offset, packet.length)
                ctx.writeAndFlush(encodeFrame(ctx, addressType, sender, packet.port, null, payload))
            }
        }

    /**
     * Writes a 2-byte payload length, 1-byte header length, 1-byte address type, address bytes,
     * 2-byte big-endian port, then the payload, and releases the payload. For an IPv4 sender on
     * port 8080 with 100 payload bytes: headerLength is 4 + 6 = 10, the buffer is 110 bytes and
     * the port bytes are 0x1F, 0x90.
     */
    private fun encodeFrame(
        ctx: ChannelHandlerContext,
        addressType: Socks5AddressType,
        address: InetAddress,
        port: Int,
        domain: String?,
        payload: ByteBuf,
    ): ByteBuf {
        val payloadLength = payload.readableBytes()
        val addressBytes: ByteArray = when (addressType) {
            Socks5AddressType.IPv4 -> address.address ?: throw IllegalArgumentException("IPv4 address missing")
            Socks5AddressType.IPv6 -> address.address ?: throw IllegalArgumentException("IPv6 address missing")
            Socks5AddressType.DOMAIN -> {
                val host = domain ?: address.hostName
                val bytes = host.toByteArray(Charsets.UTF_8)
                // A domain is a one-byte length followed by its UTF-8 bytes, so more than 255
                // bytes cannot be encoded; "example.com" gives 12 address bytes and headerLength
                // 18.
                if (bytes.size > 255) {
                    throw IllegalArgumentException("Domain name too long for UDP frame")
                }
                byteArrayOf(bytes.size.toByte()) + bytes
            }
            else -> throw IllegalArgumentException("Unsupported address type: $addressType")
        }
        // payload length (2) + header length (1) + address type (1) + port (2)
        val headerLength = addressBytes.size + 6
        val frame = ctx.alloc().buffer(headerLength + payloadLength)
        frame.writeShort(payloadLength)
        frame.writeByte(headerLength)
        frame.writeByte(addressType.byteValue().toInt())
        frame.writeBytes(addressBytes)
        frame.writeByte((port ushr 8) and 0xff)
        frame.writeByte(port and 0xff)
        frame.writeBytes(payload, payload.readerIndex(), payloadLength)
        payload.release()
        return frame
    }

    private fun resolveSocketAddress(addressType: Socks5AddressType, host: String?, port: Int): InetSocketAddress {
        // DOMAIN hosts are looked up with InetAddress.getByName, IPv4 and IPv6 hosts go through
        // the InetSocketAddress constructor, and any other type throws UnknownHostException, which
        // channelRead0 turns into a channel close.
        if (addressType != Socks5AddressType.IPv4 && addressType != Socks5AddressType.IPv6) {
            if (addressType != Socks5AddressType.DOMAIN) {
                throw UnknownHostException("Unsupported address type $addressType")
            }
            val resolved = InetAddress.getByName(host)
            return InetSocketAddress(resolved, port)
        }
        return InetSocketAddress(host, port)
    }
}
