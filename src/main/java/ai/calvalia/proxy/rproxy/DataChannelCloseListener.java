package ai.calvalia.proxy.rproxy;

import logger.Logger2;
import logger.Logger3;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * Fires when a data channel's close future completes, whether or not it succeeded.
 */
public final class DataChannelCloseListener implements GenericFutureListener {
    public final RProxyClient owner;
    public final int connectionId;

    public DataChannelCloseListener(RProxyClient owner, int connectionId) {
        this.owner = owner;
        this.connectionId = connectionId;
    }

    @Override
    public final void operationComplete(Future future) {
        RProxyClient owner = this.owner;
        int connectionId = this.connectionId;
        // Drops the entry for this connection id; an id that is already absent is simply ignored.
        owner.dataChannels.remove(Integer.valueOf(connectionId));
        Logger2 logger = Logger3.Companion;
        Logger3.log("RProxyClient", "Data channel closed for connectionId=" + connectionId);
    }
}
