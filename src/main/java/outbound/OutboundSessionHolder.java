package outbound;

/**
 * What a SOCKS5 CONNECT needs for its outbound connection: the event loop group that the
 * outbound channel runs on and the proxy's SocksConfig.
 */
public final class OutboundSessionHolder {
    public final Object eventLoopGroup;
    public final Object config;

    public OutboundSessionHolder(Object eventLoopGroup, Object config) {
        this.eventLoopGroup = eventLoopGroup;
        this.config = config;
    }
}
