/*
 * Robolectric tests of the login page activity built from the auth helper's custom layout. They
 * check that its back and switch buttons finish the page, that a third-party click listener either
 * shows a styled toast or quits depending on LoginSdk.config flags, and that toasting without a
 * toaster context throws. Before each test, openPage resets the process-wide helper instance, the
 * config map and the event sink, so every event the page emits lands in events. The code
 * assertions read each event as a map.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.chatto.R;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;
import app.video.LoginSdk;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import io.flutter.plugin.common.EventChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    /**
     * Collects the page's success events in the order they were sent. JUnit builds a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void openPage() {
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance();
        // getInstance returns the same helper across tests, so clearing first keeps exactly one
        // custom layout registered instead of one per earlier test.
        helper.xmlConfigs.clear();
        helper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.authsdk_widget_custom_layout, new LoginViewDelegate()).build());
        LoginSdk.authHelper = helper;
        LoginSdk.config.clear();
        // Only success events are recorded; errors and end of stream are ignored here.
        LoginSdk.eventSink = new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        };
    }

    private LoginAuthActivity page() {
        // setup() drives the activity through create, start and resume, so the custom layout is
        // inflated and findViewById can reach its buttons.
        ActivityController<LoginAuthActivity> controller = Robolectric.buildActivity(LoginAuthActivity.class).setup();
        return controller.get();
    }

    @Test
    public void backAndSwitchOnTheCustomLayoutQuitThePage() {
        LoginAuthActivity page = page();
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
        LoginAuthActivity second = page();
        second.findViewById(R.id.tv_switch).performClick();
        assertTrue(second.isFinishing());
        // Two pages send two events in order: the back button gives "700000" and the switch button
        // gives "700001".
        assertEquals(List.of("700000", "700001"), events.stream().map(e -> ((Map<?, ?>) e).get("code")).toList());
    }

    @Test
    public void thirdPartyClickShowsAStyledToastOrQuits() {
        LoginAuthActivity page = page();
        LoginSdk.config.put("isHideToast", false);
        LoginSdk.config.put("toastText", "Please agree to the terms first");
        // The second constructor argument, 2, comes back as the event's "data" value.
        LoginToastClickListener listener = new LoginToastClickListener(null, 2);
        listener.onClick(page.findViewById(R.id.tv_switch));
        listener.onClick(page.findViewById(R.id.tv_switch));
        // Two clicks and 250 ms of main-looper time still yield one shown toast, as the next
        // assertion requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Please agree to the terms first", ((TextView) toast.getView()).getText().toString());
        // The toast's view is a TextView carrying toastText, placed at the bottom centre and shown
        // for the long duration.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // With isHideToast false and autoQuitPage unset, the click leaves the page open.
        assertFalse(page.isFinishing());
        assertEquals(Map.of("code", "700005", "msg", "\u70b9\u51fb\u7b2c\u4e09\u65b9\u767b\u5f55\u6309\u94ae", "data", 2),
                events.get(0));

        // With the toast hidden and autoQuitPage true, the same listener finishes the page
        // instead.
        LoginSdk.config.put("isHideToast", true);
        LoginSdk.config.put("autoQuitPage", true);
        listener.onClick(page.findViewById(R.id.tv_switch));
        assertTrue(page.isFinishing());
    }

    @Test
    public void toastBeforeTheToasterIsInitializedIsRefused() {
        LoginSdk.config.put("isHideToast", false);
        LoginSdk.config.put("toastText", "");
        // The saved context is restored in finally so later tests still have a working toaster.
        android.content.Context context = toast.ToastManager.context;
        toast.ToastManager.context = null;
        try {
            // The TextView is built from the saved context. Only the toaster's context is null,
            // and that is what raises the IllegalStateException.
            new LoginToastClickListener(null, 1).onClick(new TextView(context));
            org.junit.Assert.fail();
        } catch (IllegalStateException expected) {
            assertEquals("Toaster has not been initialized", expected.getMessage());
        } finally {
            toast.ToastManager.context = context;
        }
    }
}
