/*
 * Stand-in for Aliyun's number-authentication SDK (not served by a registry): the one-click login
 * page. It shows the custom layouts registered on PhoneNumberAuthHelper and hands each to its
 * delegate; there is no sign-in button, since the vendor's service is not rebuilt.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class LoginAuthActivity extends Activity {
    static volatile LoginAuthActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        for (AuthRegisterXmlConfig config : PhoneNumberAuthHelper.getInstance().xmlConfigs) {
            View layout = getLayoutInflater().inflate(config.layoutId, root, false);
            root.addView(layout);
            config.delegate.setRootView(layout);
        }
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
