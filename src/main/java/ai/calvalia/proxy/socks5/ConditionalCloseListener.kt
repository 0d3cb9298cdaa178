package ai.calvalia.proxy.socks5

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext

/**
 * Runs after a command reply is written. Kind 2 (UDP-in-TCP negotiated) keeps the channel open
 * unless the reply failed; kinds 1 (unsupported command) and 3 (UDP-in-TCP disabled) close it.
 */
internal class ConditionalCloseListener(
    private val context: ChannelHandlerContext,
    private val kind: Int,
) : ChannelFutureListener {

    override fun operationComplete(future: ChannelFuture) {
        if (kind == 2 && future.isSuccess) {
            return
        }
        context.close()
    }
}
