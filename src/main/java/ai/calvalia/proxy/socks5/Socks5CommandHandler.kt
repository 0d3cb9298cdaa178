/*
 * Handles a SOCKS5 command request after the greeting. For CONNECT it builds an outbound TCP
 * channel on the holder's event loop group and leaves the reply to the connect listener. The raw
 * command byte 5 turns the connection into a UDP-in-TCP stream: the frame decoder and relay
 * handler are installed before a success reply. UDP_ASSOCIATE and every other command get
 * COMMAND_UNSUPPORTED. The Pair supplies the config and coroutine scope used only on the
 * UDP-in-TCP path.
 */
package ai.calvalia.proxy.socks5

import proxy.config.SocksConfig
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.socksx.v5.DefaultSocks5CommandResponse
import io.netty.handler.codec.socksx.v5.Socks5AddressType
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest
import io.netty.handler.codec.socksx.v5.Socks5CommandRequestDecoder
import io.netty.handler.codec.socksx.v5.Socks5CommandStatus
import io.netty.handler.codec.socksx.v5.Socks5CommandType
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import outbound.OutboundSessionHolder

internal class Socks5CommandHandler(
    private val outboundSessionHolder: OutboundSessionHolder,
    private val udpInTcpSessionHolder: Pair<SocksConfig, CoroutineScope>
) : SimpleChannelInboundHandler<Socks5CommandRequest>() {

    override fun channelRead0(context: ChannelHandlerContext, request: Socks5CommandRequest) {
        // The command byte is masked to 0..255 so the raw value 5 can be matched without a
        // Socks5CommandType constant.
        val commandType = request.type().byteValue().toInt() and 0xFF
        when {
            request.type() == Socks5CommandType.CONNECT -> {
                AppLogger.info(TAG, "Handling CONNECT to ${request.dstAddr()}:${request.dstPort()}")
                // The command decoder and this handler leave the pipeline before connecting, so
                // later client bytes are not parsed as SOCKS commands.
                removeSocksCommandHandlers(context)
                val ingressChannel = context.channel()
                AppLogger.info("OutboundSessionManager", "CONNECT request to ${request.dstAddr()}:${request.dstPort()}")
                // The outbound channel uses the configured connect timeout and TCP_NODELAY, and
                // its handler is given the client channel; no reply is written here, as the
                // connect future's outcome goes to OutboundConnectListener with this context and
                // request.
                Bootstrap()
                    .group(outboundSessionHolder.eventLoopGroup as EventLoopGroup)
                    .channel(NioSocketChannel::class.java)
                    .option(
                        ChannelOption.CONNECT_TIMEOUT_MILLIS,
                        (outboundSessionHolder.config as SocksConfig).connectTimeoutMs
                    )
                    .option(ChannelOption.TCP_NODELAY, true)
                    .handler(OutboundRelayHandler(ingressChannel))
                    .connect(request.dstAddr(), request.dstPort())
                    .addListener(OutboundConnectListener(outboundSessionHolder, context, request))
            }

            commandType == 5 -> {
                AppLogger.info(TAG, "Handling UDP-in-TCP from ${context.channel().remoteAddress()}")
                removeSocksCommandHandlers(context)
                val config = udpInTcpSessionHolder.first
                // When disabled, the command handlers are already gone, and the request's own
                // address is echoed back with COMMAND_UNSUPPORTED.
                if (!config.udpInTcpEnabled) {
                    AppLogger.warn(
                        null,
                        "UdpInTcpSession",
                        "UDP-in-TCP disabled, rejecting request from ${context.channel().remoteAddress()}"
                    )
                    context.writeAndFlush(
                        DefaultSocks5CommandResponse(
                            Socks5CommandStatus.COMMAND_UNSUPPORTED,
                            request.dstAddrType(),
                            request.dstAddr(),
                            request.dstPort()
                        )
                    ).addListener(ConditionalCloseListener(context, 3))
                    return
                }
                // Each handler is added only if absent, since addLast throws on a duplicate name;
                // both are in place before the success reply, so frames sent right after it are
                // decoded.
                if (context.pipeline().get(UdpInTcpFrameDecoder::class.java) == null) {
                    context.pipeline().addLast(
                        "udpInTcpFrameDecoder",
                        UdpInTcpFrameDecoder(config.udpInTcpMaxPayloadBytes)
                    )
                }
                if (context.pipeline().get(UdpInTcpRelayHandler::class.java) == null) {
                    context.pipeline().addLast(
                        "udpInTcpRelay",
                        UdpInTcpRelayHandler(config, udpInTcpSessionHolder.second)
                    )
                }
                AppLogger.info("UdpInTcpSession", "UDP-in-TCP negotiated from ${context.channel().remoteAddress()}")
                context.writeAndFlush(
                    DefaultSocks5CommandResponse(
                        Socks5CommandStatus.SUCCESS,
                        Socks5AddressType.IPv4,
                        "0.0.0.0",
                        0
                    )
                ).addListener(ConditionalCloseListener(context, 2))
            }

            request.type() == Socks5CommandType.UDP_ASSOCIATE -> {
                AppLogger.warn(null, TAG, "Rejecting UDP_ASSOCIATE from ${context.channel().remoteAddress()}")
                rejectUnsupportedCommand(context, request)
            }

            else -> rejectUnsupportedCommand(context, request)
        }
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        // The cause is passed on first; then, if the channel is still active, an empty write is
        // flushed and the channel closes once that write completes, after any writes queued ahead
        // of it.
        ctx.fireExceptionCaught(cause)
        ctx.channel().takeIf { it.isActive }
            ?.writeAndFlush(Unpooled.EMPTY_BUFFER)
            ?.addListener(ChannelFutureListener.CLOSE)
    }

    private fun removeSocksCommandHandlers(channelHandlerContext: ChannelHandlerContext) {
        val pipeline = channelHandlerContext.pipeline()
        // Presence is checked first because pipeline removal throws when the handler is absent;
        // the class check guards removal of this instance.
        if (pipeline.get(Socks5CommandRequestDecoder::class.java) != null) {
            pipeline.remove(Socks5CommandRequestDecoder::class.java)
        }
        if (pipeline.get(Socks5CommandHandler::class.java) != null) {
            pipeline.remove(this)
        }
    }

    private companion object {
        const val TAG: String = "Socks5CommandHandler"

        fun rejectUnsupportedCommand(
            context: ChannelHandlerContext,
            request: Socks5CommandRequest
        ) {
            AppLogger.warn(null, TAG, "Unsupported command ${request.type()} to ${request.dstAddr()}:${request.dstPort()}")
            // The reply echoes the request's address type, address and port.
            context.writeAndFlush(
                DefaultSocks5CommandResponse(
                    Socks5CommandStatus.COMMAND_UNSUPPORTED,
                    request.dstAddrType(),
                    request.dstAddr(),
                    request.dstPort()
                )
            ).addListener(ConditionalCloseListener(context, 1))
        }
    }
}
