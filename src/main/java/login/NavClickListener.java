/*
 * Click handler for the login page's back and switch controls. Each tap reports an event, closes
 * the login page and reports the view click.
 */
package login;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.video.LoginSdk;

/**
 * 导航点击事件监听器
 * 负责处理免密登录页面导航栏的各种点击事件
 */
public final class NavClickListener implements View.OnClickListener {
    public final int type;

    /**
     * 构造函数
     * @param pop 弹出视图代理
     * @param type 点击类型标识
     */
    public NavClickListener(LoginViewDelegate pop, int type) {
        // The delegate argument is not kept; only the type decides which event code is sent.
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // 返回按钮点击事件
                LoginSdk.trackEvent("700000", "\u70b9\u51fb\u8fd4\u56de\u6309\u94ae", "");
                LoginSdk.authHelper.quitLoginPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;

            // Any type other than 0 lands here, so both paths close the page and differ only in
            // the reported code and label.
            default:
                // 切换到其他登录方式
                LoginSdk.trackEvent("700001", "\u5207\u6362\u5230\u5176\u4ed6\u65b9\u5f0f", "");
                LoginSdk.authHelper.quitLoginPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
        }
    }
}
