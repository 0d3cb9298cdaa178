/*
 * Drives the wakelock_plus pigeon handlers through DartSide's message entry point, encoding
 * requests and decoding replies with AppMessageCodec, and checks that toggle(true) sets
 * FLAG_KEEP_SCREEN_ON on the activity's window and that isEnabled reports each toggle until the
 * plugin is detached from the activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import android.view.WindowManager;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wakelock_plus channels as Dart's pigeon code uses them, with the channels' own codec (pigeon
 * types 129, 130).
 */
@RunWith(RobolectricTestRunner.class)
public class WakelockChannelsTest {
    static final String API = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.";
    final AppMessageCodec codec = new AppMessageCodec();

    /**
     * Returns the first reply right after handleMessageFromDart returns, so the handler must reply
     * synchronously, or get(0) throws IndexOutOfBoundsException; a null message is sent as no
     * payload.
     */
    Object send(DartSide dart, String method, Object message) {
        List<Object> replies = new ArrayList<>();
        ByteBuffer encoded = message == null ? null : codec.encodeMessage(message);
        dart.dart.handleMessageFromDart(API + method, encoded, reply -> replies.add(codec.decodeMessage(reply)));
        return replies.get(0);
    }

    @Test
    public void toggleKeepsTheScreenOnAndIsEnabledReportsIt() {
        DartSide dart = new DartSide(line -> { });
        // A successful void call replies with a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), send(dart, "toggle", Arrays.asList(new ToggleMessage(true))));
        assertTrue((dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(Arrays.asList(new IsEnabledMessage(true)), send(dart, "isEnabled", null));
        // The reply to turning it off is not checked; only the isEnabled reply after it is.
        send(dart, "toggle", Arrays.asList(new ToggleMessage(false)));
        assertEquals(Arrays.asList(new IsEnabledMessage(false)), send(dart, "isEnabled", null));
        // With the activity detached, both answer the error list: name, text and details.
        ((plugin.WakelockApi) dart.activity.getFlutterEngine().getPlugins().get(plugin.WakelockApi.class)).onDetachedFromActivity();
        List<?> error = (List<?>) send(dart, "isEnabled", null);
        assertEquals("NoActivityException", error.get(0));
        assertEquals("NoActivityException", ((List<?>) send(dart, "toggle", Arrays.asList(new ToggleMessage(true)))).get(0));
    }
}
