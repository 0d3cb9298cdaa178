/*
 * Checks two small pieces of the rproxy package. A data channel added to RProxyClient under an id
 * must leave dataChannels when that channel closes, without disturbing the others. ExpiryDefaulter
 * must turn a null expiry into about one minute from now and return a given instant unchanged.
 */
package ai.calvalia.proxy.rproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.netty.channel.embedded.EmbeddedChannel;
import java.time.Instant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RProxyClientTest {
    @Test
    public void aClosedDataChannelLeavesTheClient() {
        RProxyClient client = new RProxyClient();
        EmbeddedChannel first = new EmbeddedChannel();
        EmbeddedChannel second = new EmbeddedChannel();
        client.addDataChannel(1, first);
        client.addDataChannel(2, second);
        // No removal call is made: the client must react to the channel's own close.
        first.close();
        assertFalse(client.dataChannels.containsKey(1));
        assertSame(second, client.dataChannels.get(2));
        second.close();
        assertTrue(client.dataChannels.isEmpty());
    }

    @Test
    public void aMissingExpiryDefaultsToOneMinuteFromNow() {
        ExpiryDefaulter defaulter = new ExpiryDefaulter();
        // Taken before apply, so a correct default is no earlier than this. The upper bound allows
        // 5 s of slack.
        Instant before = Instant.now().plusMillis(60000);
        Instant expiry = (Instant) defaulter.apply(null);
        assertFalse(expiry.isBefore(before));
        assertTrue(expiry.isBefore(before.plusSeconds(5)));
        Instant given = Instant.parse("2026-01-01T00:00:00Z");
        assertEquals(given, defaulter.apply(given));
    }
}
