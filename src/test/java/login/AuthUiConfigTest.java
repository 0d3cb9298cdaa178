package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.chatto.R;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import app.toast.ToastStyler;
import app.video.LoginSdk;
import com.alibaba.fastjson2.JSONObject;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import toastui.ToastLayout;

/** The login page's two looks as the ali_auth page applies them, and a styled toast. */
@RunWith(RobolectricTestRunner.class)
public class AuthUiConfigTest {
    private final PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance();

    @Before
    public void helper() {
        helper.xmlConfigs.clear();
        helper.viewConfigs.clear();
        LoginSdk.authHelper = helper;
        LoginSdk.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void primaryLookRegistersItsLayoutAndSwitchView() throws Exception {
        new PrimaryAuthUiConfig().configure();
        assertEquals(R.layout.authsdk_widget_custom_layout, helper.xmlConfigs.get(0).layoutId);
        assertTrue(helper.xmlConfigs.get(0).delegate instanceof LayoutCallback);
        assertEquals(List.of("switch_msg"), List.copyOf(helper.viewConfigs.keySet()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, helper.uiConfig.screenOrientation);
        // The layout's back button quits the page.
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class).setup().get();
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondaryLookRegistersThreeViewsAndItsSwitchQuits() throws Exception {
        new SecondaryAuthUiConfig().configure();
        assertEquals(List.of("switch_msg", "number_logo", "back_btn"), List.copyOf(helper.viewConfigs.keySet()));
        assertEquals(List.of(0, 2, 1), helper.viewConfigs.values().stream().map(c -> c.rootViewId).toList());
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class).setup().get();
        helper.viewConfigs.get("switch_msg").customInterface.onClick(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void toastIsStyledFromTheOptions() {
        toast.ToastManager.init(RuntimeEnvironment.getApplication());
        JSONObject options = new JSONObject();
        options.put("toastDelay", 3);
        options.put("toastPositionMode", "top");
        options.put("marginTop", 20);
        options.put("toastBackground", "#FF000000");
        options.put("toastPadding", 8);
        ToastLayout toast = (ToastLayout) new ToastStyler(options).buildToast(null);
        assertEquals(3000, toast.delay);
        assertEquals(Gravity.TOP, toast.gravity);
        assertEquals(30, toast.yOffset);
        assertEquals(8, toast.view.getPaddingTop());
        assertEquals(toast.view, toast.result.view);
    }
}
