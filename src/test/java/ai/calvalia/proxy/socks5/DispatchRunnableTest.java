/*
 * Checks that DispatchRunnable with kind 0 closes the channel behind the ChannelHandlerContext it
 * is given.
 */
package ai.calvalia.proxy.socks5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class DispatchRunnableTest {
    @Test
    public void kindZeroClosesTheChannelOfTheContext() {
        AtomicReference<ChannelHandlerContext> context = new AtomicReference<>();
        // handlerAdded runs while the EmbeddedChannel is being built, so the context is set before
        // the runnable uses it.
        EmbeddedChannel channel = new EmbeddedChannel(new ChannelInboundHandlerAdapter() {
            @Override
            public void handlerAdded(ChannelHandlerContext ctx) {
                context.set(ctx);
            }
        });
        assertTrue(channel.isOpen());
        // run is called on the test thread, and the EmbeddedChannel carries out the close at once.
        new DispatchRunnable(context.get(), 0).run();
        assertFalse(channel.isOpen());
    }
}
