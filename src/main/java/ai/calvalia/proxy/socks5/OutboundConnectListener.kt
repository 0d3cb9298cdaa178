package ai.calvalia.proxy.socks5

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.socksx.v5.DefaultSocks5CommandResponse
import io.netty.handler.codec.socksx.v5.Socks5CommandRequest
import io.netty.handler.codec.socksx.v5.Socks5CommandStatus
import logging.AppLogger
import outbound.OutboundSessionHolder

/**
 * Completes a CONNECT: once the outbound channel is up, the client's channel relays into it and
 * the client is told SUCCESS; if the connection fails, the client is told FAILURE and closed.
 */
internal class OutboundConnectListener(
    outboundSessionHolder: OutboundSessionHolder,
    private val context: ChannelHandlerContext,
    private val request: Socks5CommandRequest,
) : ChannelFutureListener {

    override fun operationComplete(future: ChannelFuture) {
        val status = if (future.isSuccess) {
            context.pipeline().addLast("outboundRelay", OutboundRelayHandler(future.channel()))
            Socks5CommandStatus.SUCCESS
        } else {
            AppLogger.warn(future.cause(), "OutboundSessionManager", "CONNECT to ${request.dstAddr()}:${request.dstPort()} failed")
            Socks5CommandStatus.FAILURE
        }
        val reply = context.writeAndFlush(
            DefaultSocks5CommandResponse(status, request.dstAddrType(), request.dstAddr(), request.dstPort())
        )
        if (!future.isSuccess) {
            reply.addListener(ChannelFutureListener.CLOSE)
        }
    }
}
