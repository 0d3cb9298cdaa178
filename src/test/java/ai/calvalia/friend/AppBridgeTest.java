/*
 * Checks that the login status the app gets from Dart sets UserSessionManager's current user. Each
 * test first queues Dart's answer to queryLoginStatus. A pause and resume of the activity then
 * makes the app ask. The test checks DartSide's output lines and the current user.
 */
package ai.calvalia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ai.calvalia.friend.core.shared.network.service.UserInfo;
import ai.calvalia.friend.core.shared.network.service.UserSessionManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's own channel to Dart and what the app's bridge classes carry over it. */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest {
    private static final String CHANNEL = "ai.calvalia.friend/app_bridge";
    private final List<String> lines = new ArrayList<>();
    private DartSide app;

    @Before
    public void start() {
        // Cleared before each test, so a user left over from an earlier test can't satisfy the
        // null checks.
        UserSessionManager.currentUser = null;
        app = new DartSide(lines::add);
    }

    @Test
    public void loginStatusFromDartUpdatesTheUser() throws Exception {
        app.step("answer " + CHANNEL + " queryLoginStatus {\"isLoggedIn\": true, \"user\": {\"userId\": 7, \"nickName\": \"Ann\", \"phone\": \"555\", \"accessToken\": \"t1\"}}");
        app.step("resume");
        // Exactly one call reaches Dart, and it has null arguments.
        assertEquals(List.of("to-dart " + CHANNEL + " queryLoginStatus null"), lines);
        assertEquals(new UserInfo(7, "Ann", "555", "t1"), UserSessionManager.INSTANCE.getCurrentUser());
    }

    @Test
    public void loginStatusWithAnErrorOrNoAnswerLeavesTheUser() throws Exception {
        // A map with an error field, and below it a plain string, must both leave the user unset.
        app.step("answer " + CHANNEL + " queryLoginStatus {\"isLoggedIn\": true, \"user\": {\"userId\": 7}, \"error\": \"expired\"}");
        app.step("resume");
        assertNull(UserSessionManager.INSTANCE.getCurrentUser());
        app.step("answer " + CHANNEL + " queryLoginStatus \"yes\"");
        app.step("resume");
        assertNull(UserSessionManager.INSTANCE.getCurrentUser());
    }
}
