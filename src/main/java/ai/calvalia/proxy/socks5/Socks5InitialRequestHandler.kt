/*
 * Replies to the greeting without looking at the offered methods and then removes itself, so bytes
 * that follow reach the handlers behind it.
 */
package ai.calvalia.proxy.socks5

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.codec.socksx.v5.DefaultSocks5InitialRequest
import io.netty.handler.codec.socksx.v5.DefaultSocks5InitialResponse
import io.netty.handler.codec.socksx.v5.Socks5AuthMethod

/**
 * Accepts SOCKS5 initial request and selects NO_AUTH.
 */
internal class Socks5InitialRequestHandler : SimpleChannelInboundHandler<DefaultSocks5InitialRequest>() {

    override fun channelRead0(context: ChannelHandlerContext, request: DefaultSocks5InitialRequest) {
        context.writeAndFlush(DefaultSocks5InitialResponse(Socks5AuthMethod.NO_AUTH))
        context.pipeline().remove(this)
    }
}
