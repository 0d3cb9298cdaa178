package app.video;

import android.util.Log;

import com.alibaba.fastjson2.JSONObject;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the one-click login page: the options Dart gave it, the vendor helper that shows it,
 * and the sink that takes the page's tracked events ({code, msg, data}).
 */
public final class LoginSdk {
    public static JSONObject config = new JSONObject();
    /** The context the login page's views are built in and its assets read from. */
    public static android.content.Context context;
    /** The page's look, completed by each BaseAuthUiConfig. */
    public static final com.mobile.auth.gatewayauth.AuthUIConfig.Builder uiConfigBuilder = new com.mobile.auth.gatewayauth.AuthUIConfig.Builder();
    public static volatile boolean inProgress;
    public static PhoneNumberAuthHelper authHelper;
    /** The activity that shows the login page; the page's custom back view finishes it. */
    public static android.app.Activity activity;
    public static EventChannel.EventSink eventSink;

    public static void trackEvent(String code, String msg, Object data) {
        Map<String, Object> event = new HashMap<>();
        event.put("code", code);
        event.put("msg", msg);
        event.put("data", data);
        Log.d("LoginSdk", "event " + event);
        if (eventSink != null) {
            eventSink.success(event);
        }
    }
}
