/*
 * Drives the store plugin's Flutter method channel through DartSide, which turns every channel
 * reply and every activity start into one text line in `lines`. Each call clears those lines,
 * sends a method with a JSON argument, then advances 200 ms so that later replies and launches are
 * also recorded. The tests cover opening the store with and without a user, the argument, SDK and
 * activity checks, logout, the main-thread answers of the login manager and how Dart's login
 * answer is read. SDK readiness is static, so the @After method restores it and one test's setting
 * cannot reach the next.
 */
package app.thread;

import static org.junit.Assert.assertEquals;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.youzan.webview.YouzanStoreActivity;
import android.content.Intent;
import android.os.Looper;
import com.youzan.androidsdk.YouzanSDK;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouzanPluginTest {
    private static final String CHANNEL = "ai.calvalia.friend/youzan";
    /**
     * The line DartSide prints for a launched activity: "started " then the intent in URI form,
     * with the url and title as string extras and the url percent-encoded.
     */
    private static final String STORE = "started #Intent;component=ai.calvalia.chatto/ai.calvalia.friend.youzan.webview.YouzanStoreActivity;"
            + "S.url=https%3A%2F%2Fshop.example.org%2Fhome;S.title=Shop;end";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    @After
    public void sdkReadyAgain() {
        YouzanSDK.setReady(true);
    }

    /**
     * Returns the live `lines` list, not a copy, so its result must be asserted before the next
     * call clears it.
     */
    private List<String> call(String method, String json) throws Exception {
        lines.clear();
        app.call(CHANNEL, method, json);
        // Gives replies and activity starts that arrive after the call time to be recorded.
        app.step("wait 200");
        return lines;
    }

    @Test
    public void openYouzanStoreWithoutUserOpensTheStorePage() throws Exception {
        // The reply line comes before the started line, so the answer is sent before the store
        // page opens.
        assertEquals(List.of("reply " + CHANNEL + " openYouzanStore success null", STORE),
                call("openYouzanStore", "{\"url\":\"https://shop.example.org/home\",\"title\":\"Shop\"}"));
        // Removes the "started " prefix to get the intent URI back, then launches the activity
        // with that intent to check that the extras become the title and the loaded page.
        Intent started = Intent.parseUri(STORE.substring("started ".length()), 0);
        YouzanStoreActivity store = Robolectric.buildActivity(YouzanStoreActivity.class, started).setup().get();
        assertEquals("Shop", store.getTitle());
        assertEquals("https://shop.example.org/home", store.youzanBrowser.getUrl());
    }

    @Test
    public void openYouzanStoreWithUserTriesTheLoginThenOpensTheStore() throws Exception {
        // The SDK's stand-in refuses sign-in; the store opens all the same, after the answer.
        assertEquals(List.of("reply " + CHANNEL + " openYouzanStore success null", STORE),
                call("openYouzanStore", "{\"url\":\"https://shop.example.org/home\",\"title\":\"Shop\","
                        + "\"youzanUser\":{\"openUserId\":\" u 42 \",\"nickName\":\"Ann\"}}"));
    }

    @Test
    public void openYouzanStoreChecksActivityUrlAndSdkInTurn() throws Exception {
        // The checks run in a fixed order. A missing url is rejected while the SDK is ready. With
        // the SDK not ready, SDK_NOT_READY is returned. Once the activity is detached,
        // ACTIVITY_NOT_READY wins even though the SDK is still not ready, so the activity check
        // runs before the SDK check.
        assertEquals(List.of("reply " + CHANNEL + " openYouzanStore error INVALID_ARGUMENT Youzan url is required"),
                call("openYouzanStore", "{\"title\":\"Shop\",\"youzanUser\":{\"openUserId\":\"u1\"}}"));
        YouzanSDK.setReady(false);
        assertEquals(List.of("reply " + CHANNEL + " openYouzanStore error SDK_NOT_READY Youzan SDK 未完成初始化"),
                call("openYouzanStore", "{\"url\":\"https://shop.example.org/home\"}"));
        FlutterEngine engine = app.activity.getFlutterEngine();
        // Detaches all plugins from the activity through the engine's control surface, so the
        // plugin no longer has an activity.
        engine.getActivityControlSurface().detachFromActivity(engine.getPlugins().all());
        assertEquals(List.of("reply " + CHANNEL + " openYouzanStore error ACTIVITY_NOT_READY Activity is not attached"),
                call("openYouzanStore", "{\"url\":\"https://shop.example.org/home\"}"));
        assertEquals(List.of("reply " + CHANNEL + " nothing notImplemented"), call("nothing", "null"));
    }

    @Test
    public void logoutYouzanAnswersNull() throws Exception {
        assertEquals(List.of("reply " + CHANNEL + " logoutYouzan success null"), call("logoutYouzan", "null"));
    }

    @Test
    public void loginAnswersOnTheMainThread() throws Exception {
        List<String> answers = new ArrayList<>();
        Thread worker = new Thread(() -> {
            // Both logins are started from a worker thread. Each answer is tagged with the looper
            // it arrives on, and "main" shows that it was posted to the main thread.
            YouzanAuthManager.INSTANCE.login(YouzanAuthManager.INSTANCE.parseProfile(Map.of("openUserId", "u1")),
                    (ok, message) -> record(answers, ok, message));
            YouzanAuthManager.INSTANCE.login(new YouzanUserProfile(" \t ", "", "", "", ""),
                    (ok, message) -> record(answers, ok, message));
        });
        worker.start();
        worker.join();
        app.step("wait 200");
        // Answers are listed in the order they complete. The blank id (" \t ") is refused with
        // INVALID_OPEN_USER_ID before the first login's sign-in attempt answers.
        assertEquals(List.of("main false INVALID_OPEN_USER_ID", "main false Youzan sign-in service is not available"), answers);
        YouzanSDK.setReady(false);
        YouzanAuthManager.INSTANCE.login(new YouzanUserProfile("u1", "", "", "", ""), (ok, message) -> record(answers, ok, message));
        // This is asserted without a wait, so with the SDK not ready the refusal is recorded
        // before login returns.
        assertEquals("main false SDK_NOT_READY", answers.get(2));
    }

    /**
     * Returns kotlin.Unit because the callback is a Kotlin function type called from Java.
     */
    private static kotlin.Unit record(List<String> answers, boolean ok, String message) {
        answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ") + ok + " " + message);
        return kotlin.Unit.INSTANCE;
    }

    @Test
    public void loginResultCallbackReadsDartsAnswer() {
        List<String> answers = new ArrayList<>();
        LoginResultCallback callback = new LoginResultCallback((ok, profile, error) -> {
            answers.add(ok + " " + profile + " " + error);
            return kotlin.Unit.INSTANCE;
        });
        // Dart's side here has no handler for requestYouzanLogin: notImplemented.
        YouzanPlugin.Companion.getSharedChannel().invokeMethod("requestYouzanLogin", null, callback);
        // A result that is not a map gives INVALID_RESPONSE.
        callback.success(List.of());
        // The openUserId " u7 " is trimmed to u7, and the profile fields that were not sent become
        // empty strings.
        callback.success(Map.of("success", true, "youzanUser", Map.of("openUserId", " u7 ", "gender", 1)));
        // A user map without openUserId gives INVALID_PROFILE.
        callback.success(Map.of("success", true, "youzanUser", Map.of("nickName", "Ann")));
        // The string "true" does not count as success, and the given error DENIED is passed
        // through.
        callback.success(Map.of("success", "true", "error", "DENIED"));
        // An error with no message is reported as its code followed by ":UNKNOWN".
        callback.error("E1", null, null);
        assertEquals(List.of("false null NOT_IMPLEMENTED",
                "false null INVALID_RESPONSE", "true YouzanUserProfile(openUserId=u7, avatar=, extra=, nickName=, gender=0) null",
                "false null INVALID_PROFILE", "false null DENIED", "false null E1:UNKNOWN"), answers);
    }
}
