package ai.calvalia.proxy

import ai.calvalia.proxy.socks5.Socks5CommandHandler
import ai.calvalia.proxy.socks5.Socks5InitialRequestHandler
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.channel.local.LocalAddress
import io.netty.channel.local.LocalServerChannel
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.handler.codec.socksx.v5.Socks5CommandRequestDecoder
import io.netty.handler.codec.socksx.v5.Socks5InitialRequestDecoder
import io.netty.handler.codec.socksx.v5.Socks5ServerEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import logging.AppLogger
import outbound.OutboundSessionHolder
import proxy.config.SocksConfig

/**
 * The SOCKS5 server: binds the handler pipeline on the in-process address that
 * SocksConfig.localAddress names (a Netty local channel, so no network port listens); outbound
 * connections and UDP-in-TCP datagrams go out from one NIO event loop group and an IO scope.
 */
class ProxyServer(val config: SocksConfig) {
    @Volatile
    var state: ProxyState = ProxyState.INIT
        private set
    private var group: NioEventLoopGroup? = null
    private var scope: CoroutineScope? = null
    private var serverChannel: Channel? = null

    @Synchronized
    fun start() {
        if (state != ProxyState.INIT && state != ProxyState.STOPPED) return
        state = ProxyState.STARTING
        val group = NioEventLoopGroup(2)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val outboundSessionHolder = OutboundSessionHolder(group, config)
        val udpInTcpSessionHolder = Pair(config, scope)
        this.group = group
        this.scope = scope
        serverChannel = ServerBootstrap()
            .group(group)
            .channel(LocalServerChannel::class.java)
            .childHandler(object : ChannelInitializer<Channel>() {
                override fun initChannel(ch: Channel) {
                    ch.pipeline().addLast(
                        Socks5ServerEncoder.DEFAULT,
                        Socks5InitialRequestDecoder(),
                        Socks5InitialRequestHandler(),
                        Socks5CommandRequestDecoder(),
                        Socks5CommandHandler(outboundSessionHolder, udpInTcpSessionHolder)
                    )
                }
            })
            .bind(LocalAddress(config.localAddress)).sync().channel()
        state = ProxyState.STARTED
        AppLogger.info("ProxyServer", "SOCKS5 server listening on ${config.localAddress}")
    }

    @Synchronized
    fun stop() {
        if (state != ProxyState.STARTED) return
        state = ProxyState.STOPPING
        serverChannel?.close()?.sync()
        scope?.cancel()
        group?.shutdownGracefully()
        state = ProxyState.STOPPED
    }

    companion object {
        /** The app's server, with the default SocksConfig; FriendApplication starts it. */
        @JvmStatic
        val instance: ProxyServer by lazy { ProxyServer(SocksConfig()) }
    }
}
