/*
 * Configures the primary one-tap login screen. It picks an orientation, registers a custom XML
 * layout and a switch view with the shared auth helper, then builds the UI config from LoginSdk's
 * builder and applies it.
 */
package login;

import ai.calvalia.chatto.R;

import android.content.pm.ActivityInfo;
import android.os.Build;

import app.video.AuthTask;
import app.video.LoginSdk;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 主要认证UI配置类
 * 配置免密登录的主要UI界面
 */
public final class PrimaryAuthUiConfig extends BaseAuthUiConfig {
    public ThreadPoolExecutor executor;
    public AuthTask authTask;

    @Override
    public final void configure() throws IOException {
        int screenOrientation;

        // 根据Android版本设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // The same orientation value is passed to the UI config builder below, so both get one
        // value.
        applyScreenOrientation(screenOrientation);

        // 注册自定义布局XML配置
        LoginSdk.authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.authsdk_widget_custom_layout, new LayoutCallback(this)).build());

        // 注册切换消息视图
        LoginSdk.authHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchView(420)).setRootViewId(0).build());

        // 创建并设置最终UI配置
        AuthUIConfig config = LoginSdk.uiConfigBuilder
                .setScreenOrientation(screenOrientation)
                .create();
        // This is set only after the XML layout and the switch view are registered. The switch
        // view uses the same key as on the secondary screen, but is built with 420 instead of 350,
        // under root id 0.
        LoginSdk.authHelper.setAuthUIConfig(config);
    }
}
