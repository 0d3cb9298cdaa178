/*
 * Handles a tap on the third-party login button. It reports a tracking event, then either queues a
 * toast with the configured text through ToastManager and ToastDispatcher, or may close the login
 * page. The toast request is filled from ToastManager defaults and gets a duration chosen from the
 * text length. It is then posted 200 ms later on the dispatcher's handler. ToastManager.context
 * must be set first, or the click throws.
 */
package login;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.compose.foundation.lazy.grid.v_2;

import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.video.LoginSdk;

import java.lang.reflect.Modifier;

import toast.ToastDispatcher;
import toast.ToastManager;
import toast.ToastPresenter;

/**
 * 第三方登录按钮点击事件监听器
 * 根据配置显示提示或关闭登录页面
 */
public final class LoginToastClickListener implements View.OnClickListener {
    public final int position;

    /**
     * 构造函数
     * @param config 认证UI配置
     * @param position 随埋点上报的标识
     */
    public LoginToastClickListener(BaseAuthUiConfig config, int position) {
        this.position = position;
    }

    /**
     * Both flags are read on every click. If isHideToast is true or LoginSdk.inProgress is set, no
     * toast is built and the else branch runs instead.
     */
    @Override
    public final void onClick(View v) {
        // 上报第三方登录按钮点击埋点
        LoginSdk.trackEvent("700005", "\u70b9\u51fb\u7b2c\u4e09\u65b9\u767b\u5f55\u6309\u94ae", position);

        // 检查是否需要显示自定义Toast
        if (!LoginSdk.config.getBoolean("isHideToast") && !LoginSdk.inProgress) {
            String text = LoginSdk.config.getString("toastText");
            v_2 request = new v_2(5);
            request.b = -1;
            request.c = text;
            // This is checked before the text, so an uninitialized toaster throws even when the
            // text is empty.
            if (ToastManager.context == null) {
                throw new IllegalStateException("Toaster has not been initialized");
            }
            // A null or empty toastText skips the toast silently, but the view click is still
            // reported at the end.
            if (text != null && text.length() != 0) {
                // 补全未设置的策略、拦截器和样式
                if (request.e_3 == null) {
                    request.e_3 = ToastManager.strategy;
                }
                if (request.f == null) {
                    if (ToastManager.interceptor == null) {
                        ToastManager.interceptor = new ToastPresenter();
                    }
                    request.f = ToastManager.interceptor;
                }
                if (request.d == null) {
                    request.d = ToastManager.style;
                }
                String message = (String) request.c;
                // The debuggable flag is computed once from the app info and cached in
                // ToastManager.debugMode for later toasts.
                if (ToastManager.debugMode == null) {
                    Context context = ToastManager.context;
                    if (context == null) {
                        throw new IllegalStateException("Toaster has not been initialized");
                    }
                    // 2 为 ApplicationInfo.FLAG_DEBUGGABLE
                    ToastManager.debugMode = (context.getApplicationInfo().flags & 2) != 0;
                }
                // The loop walks frames from the innermost outward and skips frames without a
                // positive line number, the two toast classes, interfaces and abstract classes.
                // The innermost frame is this onClick, so it is the one logged when its line is
                // known.
                if (ToastManager.debugMode) {
                    // 调试模式下在日志中输出调用位置
                    for (StackTraceElement element : new Throwable().getStackTrace()) {
                        int lineNumber = element.getLineNumber();
                        if (lineNumber > 0) {
                            String className = element.getClassName();
                            try {
                                Class<ToastPresenter> presenterClass = ToastPresenter.class;
                                Class callerClass = Class.forName(className);
                                if (!presenterClass.equals(callerClass) && !ToastManager.class.equals(callerClass)
                                        && !callerClass.isInterface()
                                        && !Modifier.isAbstract(callerClass.getModifiers())) {
                                    Log.i("Toaster",
                                            "(" + element.getFileName() + ":" + lineNumber + ") " + message.toString());
                                    break;
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // For example, a 12-character text gives 0 and a 25-character text gives 1.
                if (request.b == -1) {
                    // 超过20个字符时使用长时长
                    request.b = ((String) request.c).length() <= 20 ? 0 : 1;
                }
                ToastDispatcher dispatcher = (ToastDispatcher) request.e_3;
                Object token = dispatcher.token;
                Handler handler = ToastDispatcher.handler;
                // Callbacks tagged with the dispatcher token are removed first, so a second tap
                // within 200 ms replaces the pending toast instead of queuing both.
                handler.removeCallbacksAndMessages(token);
                long uptime = SystemClock.uptimeMillis() + 200L;
                handler.postAtTime(new q0_2(23, dispatcher, request, false), token, uptime);
            }
        } else {
            // 按配置关闭免密登录页面
            if (LoginSdk.config.getBoolean("autoQuitPage")) {
                // This is reached when toasts are hidden or a login is in progress. The page
                // closes only if autoQuitPage is set.
                LoginSdk.authHelper.quitLoginPage();
            }
        }
        // This runs on every path, including when the toast was skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
