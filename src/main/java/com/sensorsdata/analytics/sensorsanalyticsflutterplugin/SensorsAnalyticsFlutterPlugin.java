/*
 * Stand-in for the SensorsData Flutter plugin (a pub package, served as no jar), in the form the app's build weaves it
 * with AndroidAOP: onMethodCall runs the app's interceptors (hook.SafPluginHook) on an aop.joinpoint.MethodJoinPoint, and
 * the plugin's own body, renamed, hands the calls on to the SensorsData SDK. The woven class is an output of the app's own
 * build (its AOP step rewrites the plugin), and it calls the app's join point, so it sits in the app's sources.
 */
package com.sensorsdata.analytics.sensorsanalyticsflutterplugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.ss.android.ttvecamera.o;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import aop.joinpoint.MethodJoinPoint;
import app.gc.ForegroundService;
import hook.ChainState;
import hook.Interceptor2;
import hook.SafPluginHook;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import org.json.JSONObject;

public class SensorsAnalyticsFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "sensors_analytics_flutter_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /** The woven entry: the call goes through the interceptors, the last of which proceeds to the body. */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            Method body = SensorsAnalyticsFlutterPlugin.class.getDeclaredMethod(
                    "onMethodCall$$1a0279c553c63c305e2bf28933f13f22$$AndroidAOP", MethodCall.class, MethodChannel.Result.class);
            MethodJoinPoint joinPoint = new MethodJoinPoint(new Object[]{call, result}, this, false, body, new o(0),
                    new ForegroundService(body, new String[]{"call", "result"}, body.getParameterTypes(), getClass()));
            List<Interceptor2> interceptors = SafPluginHook.interceptors();
            if (!interceptors.isEmpty()) {
                joinPoint.setHasMoreInterceptors(true);
                joinPoint.setInterceptorChain(new ChainState(interceptors.listIterator(), joinPoint, new Object[1]));
            }
            joinPoint.proceed();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plugin's own body: init starts the SensorsData SDK with its server URL; events and the user's login go to it. */
    public void onMethodCall$$1a0279c553c63c305e2bf28933f13f22$$AndroidAOP(MethodCall call, MethodChannel.Result result) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        switch (call.method) {
            case "init": {
                SAConfigOptions options = new SAConfigOptions(call.argument("serverUrl"));
                options.enableLog(Boolean.TRUE.equals(call.argument("enableLog")));
                SensorsDataAPI.startWithConfigOptions(context, options);
                result.success(null);
                break;
            }
            case "track": {
                Map<?, ?> properties = call.argument("properties");
                api.track(call.argument("event"), properties == null ? null : new JSONObject(properties));
                result.success(null);
                break;
            }
            case "login":
                api.login(call.argument("loginId"));
                result.success(null);
                break;
            case "logout":
                api.logout();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }
}
