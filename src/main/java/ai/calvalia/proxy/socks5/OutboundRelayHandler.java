package ai.calvalia.proxy.socks5;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import logging.AppLogger;

/**
 * Relays every byte that its channel reads to relayChannel; when either side ends, the other is
 * closed once its pending writes are flushed. One sits on the outbound channel (towards the SOCKS
 * client) and one on the client's channel (towards the destination).
 */
public final class OutboundRelayHandler extends ChannelInboundHandlerAdapter {
    private final Channel relayChannel;

    public OutboundRelayHandler(Channel relayChannel) {
        this.relayChannel = relayChannel;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (relayChannel.isActive()) {
            relayChannel.writeAndFlush(msg).addListener(new RelayWriteListener(ctx));
        } else {
            ReferenceCountUtil.release(msg);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        closeOnFlush(relayChannel);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        AppLogger.error("ProxyRelay", "Relay error", cause);
        closeOnFlush(ctx.channel());
    }

    private static void closeOnFlush(Channel channel) {
        if (channel.isActive()) {
            channel.writeAndFlush(Unpooled.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
