/*
 * Registers two interceptors with SafPluginHook, each logging the call's method before proceeding.
 * It then sends two calls on the analytics plugin channel through DartSide. For each call both
 * interceptors run in registration order, then the plugin answers: success for track,
 * notImplemented for profileSet.
 */
package aop.joinpoint;

import static org.junit.Assert.assertEquals;

import ai.calvalia.friend.DartSide;
import hook.SafPluginHook;
import io.flutter.plugin.common.MethodCall;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call on the analytics plugin's channel runs through the woven interceptor chain to the plugin's body. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsChainTest {
    private static final List<String> seen = new ArrayList<>();

    @Test
    public void eachInterceptorRunsInTurnThenThePluginAnswers() throws Exception {
        for (String name : new String[] {"first", "second"}) {
            // proceed hands the call to the next interceptor and, after the last, to the plugin
            // body.
            SafPluginHook.add(joinPoint -> {
                seen.add(name + " " + ((MethodCall) joinPoint.getArgs()[0]).method);
                return joinPoint.proceed();
            });
        }
        List<String> lines = new ArrayList<>();
        DartSide dart = new DartSide(lines::add);
        // Drops any lines written while DartSide was built, so only the two replies are compared.
        lines.clear();
        dart.call("sensors_analytics_flutter_plugin", "track", "{\"event\":\"open_page\",\"properties\":{\"page\":\"home\"}}");
        dart.call("sensors_analytics_flutter_plugin", "profileSet", "{}");
        assertEquals(List.of("first track", "second track", "first profileSet", "second profileSet"), seen);
        assertEquals(List.of("reply sensors_analytics_flutter_plugin track success null",
                "reply sensors_analytics_flutter_plugin profileSet notImplemented"), lines);
    }
}
