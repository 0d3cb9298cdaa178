/*
 * Checks lazily built values after a DartSide is constructed: ApiClient's host equals the
 * gateway's, ServiceApiHolder.api gives the same CipherApi on each getValue call, and its encrypt
 * succeeds with a non-empty body; a second test checks dpToPx at Robolectric's default density.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.core.common.utils.DimensionUtils;
import ai.calvalia.friend.core.shared.network.service.CipherApi;
import ai.calvalia.friend.core.shared.network.service.ServiceApiHolder;
import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel;
import app.network.ApiClient;
import gateway.Gateway;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

/** DeferredInitializer's lazy values as their holders use them. */
@RunWith(RobolectricTestRunner.class)
public class DeferredInitializerTest {
    @Test
    public void lazyCipherApiTalksToTheGatewaySetting() throws Exception {
        // The instance is discarded; it is built only for what its construction sets up before the
        // checks below.
        new DartSide(line -> { });
        assertEquals(Gateway.shared().host(), ApiClient.host);
        CipherApi api = (CipherApi) ServiceApiHolder.api.getValue();
        assertTrue(api == ServiceApiHolder.api.getValue());
        // encrypt is a suspend function: runBlocking hands its continuation c in as the last
        // argument and blocks until the response arrives.
        Response<BaseResponseModel<String>> sealed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> api.encrypt(new CipherApi.Data("hi"), Map.of(), c));
        assertTrue(sealed.isSuccessful());
        assertTrue(sealed.body().getData().length() > 0);
    }

    @Test
    public void dpToPxUsesTheSystemDensity() {
        // Robolectric's default screen is mdpi (density 1); the result is truncated.
        assertEquals(6, DimensionUtils.dpToPx(6));
        assertEquals(false, new DeferredInitializer(1).invoke());
    }
}
