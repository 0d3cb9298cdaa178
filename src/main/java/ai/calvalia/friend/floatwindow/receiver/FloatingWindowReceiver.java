/*
 * Handles two broadcast actions: SHOW starts FloatingWindowService and HIDE stops it. The static
 * flag j6_2.a records whether this receiver started the service; SHOW skips the start while it is
 * true, and HIDE resets it to false. A null intent or action, a null context, or any other action
 * changes nothing.
 */
package ai.calvalia.friend.floatwindow.receiver;

import ai.calvalia.friend.floatwindow.service.FloatingWindowService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.internal.mlkit_vision_common.j6_2;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.rxjava3.exceptions.AppLog;

/**
 * 悬浮窗广播接收器
 * 
 * 监听显示/隐藏悬浮窗广播
 */
public final class FloatingWindowReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent != null ? intent.getAction() : null;
        if (action == null) return;
        switch (action) {
            case "ai.calvalia.friend.SHOW_FLOATING_WINDOW":
                AppLog.info("FloatingWindowReceiver", "Received show floating window broadcast");
                if (context != null) {
                    AppLog.info("FloatingWindowHelper", "startFloatingWindowService");
                    // Without overlay permission nothing starts and the flag stays unchanged.
                    if (Settings.canDrawOverlays(context)) {
                        // The flag is set only after the start call returns, so a start that
                        // throws leaves it false and a later broadcast tries again.
                        if (!j6_2.a) {
                            Intent serviceIntent = new Intent(context, FloatingWindowService.class);
                            // From API 26 the start goes through n3.a_2.r; earlier versions call
                            // startService directly.
                            if (Build.VERSION.SDK_INT >= 26) {
                                n3.a_2.r(context, serviceIntent);
                            } else {
                                context.startService(serviceIntent);
                            }
                            j6_2.a = true;
                            AppLog.info("FloatingWindowHelper", "悬浮窗Service启动成功");
                        } else {
                            AppLog.info("FloatingWindowHelper", "Service已经在运行，跳过启动");
                        }
                    } else {
                        AppLog.error("FloatingWindowHelper", "没有悬浮窗权限，无法启动Service");
                    }
                }
                break;
            case "ai.calvalia.friend.HIDE_FLOATING_WINDOW":
                AppLog.info("FloatingWindowReceiver", "Received hide floating window broadcast");
                if (context != null) {
                    AppLog.info("FloatingWindowHelper", "stopFloatingWindowService");
                    // stopService runs whether or not this receiver started the service, and
                    // clearing the flag lets the next SHOW start it again.
                    context.stopService(new Intent(context, FloatingWindowService.class));
                    j6_2.a = false;
                    AppLog.info("FloatingWindowHelper", "悬浮窗Service停止成功");
                }
                break;
        }
    }
}
