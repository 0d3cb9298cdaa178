package ai.calvalia.proxy.socks5;

import logger.Logger2;
import logger.Logger3;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * Only logs a failed UDP response flush; the channel is left open and the flush is not retried.
 */
public final class UdpFlushListener implements GenericFutureListener {

    @Override
    public final void operationComplete(Future future) {
        if (!future.isSuccess()) {
            Logger2 logger = Logger3.Companion;
            Logger3.logError("UdpInTcpRelay", "Failed to flush UDP response", future.cause());
        }
    }
}
