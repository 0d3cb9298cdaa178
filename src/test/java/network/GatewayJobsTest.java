package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.core.shared.network.service.CipherService;
import gateway.Gateway;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gateway jobs, each through the app's own services against the local gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    interface Suspending<T> {
        Object call(Continuation<? super T> continuation);
    }

    static <T> T await(Suspending<T> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.call(continuation));
    }

    DartSide dart;
    Gateway gateway;

    @Before
    public void start() {
        dart = new DartSide(line -> { });
        gateway = Gateway.shared();
    }

    @Test
    public void encryptThenDecrypt() throws Exception {
        CipherService cipher = new CipherService();
        String sealed = await(c -> cipher.encrypt("你好, gateway", "trace-1", java.util.Map.of("k", "v"), c));
        assertNotNull(sealed);
        assertTrue(!sealed.contains("gateway"));
        assertEquals("你好, gateway", await(c -> cipher.decrypt(sealed, null, null, c)));
        // A text the gateway never sealed: it answers an error code, and decrypt gives null.
        assertNull(await(c -> cipher.decrypt("bm90IHNlYWxlZA==", null, null, c)));
        // An empty 200 answer can't be read as the envelope: null too.
        gateway.nextEmptyAnswer = 200;
        assertNull(await(c -> cipher.encrypt("x", null, null, c)));
    }
}
