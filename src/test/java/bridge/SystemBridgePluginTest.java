/*
 * Exercises SystemBridgePlugin through a DartSide harness that sends method calls with JSON
 * arguments and records each reply, and each activity it starts, as a text line. The tests check
 * that the plugin and its channel are registered, and that getPlatformVersion answers with the
 * Android release. They also check that openSchema trims its URL and starts it, or starts an
 * intent's browser fallback, or answers false. Finally they pin the error answers for empty,
 * missing and unparseable schemas and for unknown methods.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import android.os.Build;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemBridgePluginTest {
    private static final String CHANNEL = "ai.calvalia.friend/system_bridge";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * Returns the shared lines list itself, cleared first, so the result only holds this call's
     * output and is overwritten by the next call.
     */
    private List<String> call(String method, String json) throws Exception {
        lines.clear();
        app.call(CHANNEL, method, json);
        return lines;
    }

    @Test
    public void appStartsWithItsPluginsAndChannels() {
        assertTrue(app.activity.getFlutterEngine().getPlugins().has(SystemBridgePlugin.class));
        assertTrue(app.dart.channels().contains(CHANNEL));
    }

    @Test
    public void getPlatformVersionAnswersTheRelease() throws Exception {
        assertEquals(List.of("reply " + CHANNEL + " getPlatformVersion success \"Android " + Build.VERSION.RELEASE + "\""),
                call("getPlatformVersion", "null"));
    }

    @Test
    public void openSchemaStartsAViewOfAUrl() throws Exception {
        // The surrounding spaces in the schema are gone from the started intent, which is printed
        // as an intent URI carrying its launch flags.
        assertEquals(List.of("reply " + CHANNEL + " openSchema success true",
                        "started https://example.org/a#Intent;launchFlags=0x10000000;end"),
                call("openSchema", "{\"schema\":\" https://example.org/a \"}"));
    }

    @Test
    public void openSchemaFallsBackToTheBrowserOrAnswersFalse() throws Exception {
        assertEquals(List.of("reply " + CHANNEL + " openSchema success true",
                        "started https://example.org/b#Intent;launchFlags=0x10000000;end"),
                call("openSchema", "{\"schema\":\"intent://scan/#Intent;scheme=zxing;package=org.zxing;"
                        + "S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fb;end\"}"));
        // A plain custom scheme with no fallback is answered with success false rather than with
        // an error.
        assertEquals(List.of("reply " + CHANNEL + " openSchema success false"),
                call("openSchema", "{\"schema\":\"zxing://scan\"}"));
    }

    @Test
    public void openSchemaRejectsMissingAndMalformedSchemas() throws Exception {
        assertEquals(List.of("reply " + CHANNEL + " openSchema error INVALID_ARGUMENT schema parameter is required"),
                call("openSchema", "{\"schema\":\"\"}"));
        assertEquals(List.of("reply " + CHANNEL + " openSchema error INVALID_ARGUMENT schema parameter is required"),
                call("openSchema", "{}"));
        // The message after SCHEMA_LAUNCH_FAILED is not fixed by this test, so only the one line's
        // prefix is compared.
        List<String> malformed = call("openSchema", "{\"schema\":\"intent:#Intent;action=x\"}");
        assertEquals(1, malformed.size());
        assertTrue(malformed.get(0), malformed.get(0).startsWith("reply " + CHANNEL + " openSchema error SCHEMA_LAUNCH_FAILED "));
        assertEquals(List.of("reply " + CHANNEL + " nothing notImplemented"), call("nothing", "null"));
    }
}
