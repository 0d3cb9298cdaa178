package ai.calvalia.proxy.rproxy;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reverse-proxy client's data channels, one per connection id; a channel leaves the map
 * when it closes.
 */
public final class RProxyClient {
    public final Map<Integer, Channel> dataChannels = new ConcurrentHashMap<>();

    public void addDataChannel(int connectionId, Channel channel) {
        dataChannels.put(connectionId, channel);
        channel.closeFuture().addListener(new DataChannelCloseListener(this, connectionId));
    }
}
