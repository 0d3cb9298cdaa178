package ai.calvalia.proxy.socks5;

import logger.Logger2;
import logger.Logger3;

import io.netty.channel.ChannelHandlerContext;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * Runs after a relayed write and requests the next read only on success, so reads are paced by
 * writes.
 */
public final class RelayWriteListener implements GenericFutureListener {
    public final ChannelHandlerContext ctx;

    public RelayWriteListener(ChannelHandlerContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public final void operationComplete(Future future) {
        ChannelHandlerContext ctx2 = this.ctx;
        if (future.isSuccess()) {
            ctx2.channel().read();
            return;
        }
        Logger2 logger = Logger3.Companion;
        Logger3.logError("ProxyRelay", "Relay write failed", future.cause());
        // On failure, no further read is requested and the cause goes to the pipeline's
        // exceptionCaught handlers.
        ctx2.channel().pipeline().fireExceptionCaught(future.cause());
    }
}
