package custom;

import android.content.Context;

import com.mobile.auth.gatewayauth.CustomInterface;

import app.video.LoginSdk;

/** The click of the login page's "other login methods" view (kind 3): reported (700001), then the page quits. */
public final class SwitchCustomInterface implements CustomInterface {
    public final int kind;

    public SwitchCustomInterface(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(Context context) {
        LoginSdk.trackEvent("700001", "切换到其他方式", "");
        LoginSdk.authHelper.quitLoginPage();
    }
}
