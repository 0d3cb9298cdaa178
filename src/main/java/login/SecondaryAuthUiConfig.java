/*
 * Configures the secondary one-tap login screen. It registers three extra views with the shared
 * auth helper under the keys switch_msg, number_logo and back_btn, each with its own root id and
 * custom interface. It then builds and applies the UI config, with an orientation chosen by API
 * level. Everything goes through LoginSdk's static authHelper, context and uiConfigBuilder, so
 * these must be set before configure runs.
 */
package login;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.video.LoginSdk;

import beacon.bridge.BeaconPluginHandler;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.nirvana.tools.core.AppUtils;

import custom.SwitchCustomInterface;

import java.io.IOException;

import toast.ToastPresenter;

/**
 * 次要认证UI配置类
 * 配置免密登录的次要UI界面
 */
public final class SecondaryAuthUiConfig extends BaseAuthUiConfig {

    /**
     * The switch view is built here with argument 350, against 420 on the primary screen, and
     * registered under root id 0.
     */
    @Override
    public final void configure() throws IOException {
        // 注册切换消息视图配置
        LoginSdk.authHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(createSwitchView(350))
                        .setRootViewId(0)
                        .setCustomInterface(new SwitchCustomInterface(3))
                        .build());

        // 注册号码Logo视图配置
        ImageView logoView = new ImageView(LoginSdk.context);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo is a 30 by 30 dp square, shifted 100 dp from the left edge. Every size passes
        // through AppUtils.dp2px with the shared context.
        ViewGroup.MarginLayoutParams logoParams = new RelativeLayout.LayoutParams(
                AppUtils.dp2px(LoginSdk.context, 30.0F),
                AppUtils.dp2px(LoginSdk.context, 30.0F));
        logoParams.setMargins(AppUtils.dp2px(LoginSdk.context, 100.0F), 0, 0, 0);
        logoView.setLayoutParams(logoParams);
        // The logo goes under root id 2, the back button under 1 and the switch view under 0.
        LoginSdk.authHelper.addAuthRegistViewConfig("number_logo",
                new AuthRegisterViewConfig.Builder()
                        .setView(logoView)
                        .setRootViewId(2)
                        .setCustomInterface(new ToastPresenter())
                        .build());

        // 注册返回按钮视图配置
        ImageView backView = new ImageView(LoginSdk.context);
        backView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                AppUtils.dp2px(LoginSdk.context, 20.0F),
                AppUtils.dp2px(LoginSdk.context, 20.0F));
        // The back button is a 20 dp square, pinned to the parent's left side and centered
        // vertically, with a 12 dp left margin.
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backParams.setMargins(AppUtils.dp2px(LoginSdk.context, 12.0F), 0, 0, 0);
        backView.setLayoutParams(backParams);
        LoginSdk.authHelper.addAuthRegistViewConfig("back_btn",
                new AuthRegisterViewConfig.Builder()
                        .setView(backView)
                        .setRootViewId(1)
                        .setCustomInterface(new BeaconPluginHandler(3))
                        .build());

        // This follows the same rule as the primary screen: API 26 gets SCREEN_ORIENTATION_BEHIND,
        // all other levels sensor portrait.
        int screenOrientation;
        // 根据Android版本设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // 创建并设置最终UI配置
        AuthUIConfig config = LoginSdk.uiConfigBuilder
                .setScreenOrientation(screenOrientation)
                .create();
        LoginSdk.authHelper.setAuthUIConfig(config);
    }
}
