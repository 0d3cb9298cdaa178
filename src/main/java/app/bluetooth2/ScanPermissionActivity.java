/*
 * startScan creates this Activity with new only to carry a context to the dialog listeners;
 * onNewIntent passes new intents on to the push tracking helper.
 */
package app.bluetooth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

// 持有发起蓝牙权限请求的上下文，供权限对话框监听器使用
public final class ScanPermissionActivity extends Activity {

    /**
     * Set by startScan before any dialog is built; the listeners cast it to Activity.
     */
    public Context context;

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
