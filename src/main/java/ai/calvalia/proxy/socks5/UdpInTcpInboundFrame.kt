package ai.calvalia.proxy.socks5

import io.netty.buffer.ByteBuf
import io.netty.handler.codec.socksx.v5.Socks5AddressType

/**
 *  +--------------------+------------------+---------------------+
 *  | payload data len 2b| SOCKS packet len | SOCKS packet bytes  | IP etc.
 *  +--------------------+------------------+---------------------+
 * Decoded TCP frame carrying one UDP request.
 */
internal data class UdpInTcpInboundFrame(
    val addressType: Socks5AddressType,
    val host: String,
    val port: Int,
    val payload: ByteBuf
)
